/*
 * Base type for fingerprint back ends that declares support checks, listening and cancelling.
 * isAvailable picks the first supported implementation, keeps it in a static field and installs it
 * as FingerprintHelper.fingerprintManager, where later callers look for it.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.norbelor.launcher.features.privacyace.Sansung;
import com.norbelor.launcher.features.privacyace.Standard;

public abstract class FingerprintAuth {

	
	static Sansung sansung ;
	static Standard standard ;
    
	// Tries the Samsung implementation first, then the platform one on M and above
	static boolean isAvailable(){
		// Needs LOLLIPOP or later. Any Throwable from building or probing a back end moves on to
		// the next option. When it returns false, fingerprintManager is left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			try{
				if (sansung == null){
					sansung = new Sansung();
				}
				if (sansung.isSurpportFingerPrint())
				{
					FingerprintHelper.fingerprintManager = sansung;
					return true;
				} 
			}catch(Throwable th) {


			}
			
			// The Standard back end is tried only on M or later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try{
					if (standard == null){
						standard = new Standard();
					}
					if (standard.isSurpportFingerPrint()){
						FingerprintHelper.fingerprintManager = standard;
						return true;
					}
				}catch(Throwable th) {


				}
			}
		}
		return false;
	}

	public abstract boolean isSurpportFingerPrint();
	

	public abstract boolean isEnableFingerPrint();
	public abstract boolean isWorkableNow();
	

	public abstract void guideUserEnableFingerPrint();
	
	
	public abstract void startListening(Context activity,FingerprintCallback callback); 
	
	public abstract void cancel();
	
	
}
