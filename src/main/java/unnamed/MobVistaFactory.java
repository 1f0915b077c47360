package unnamed;

import android.content.Context;

import com.dormetix.ad.mobvista.nativead.MobVistaSdkAdapter;
import com.dormetix.ad.mobvista.nativead.MvNativeHandlerAdapter;

/**
 * Creates the MobVista SDK adapter objects; one SDK adapter per process.
 */
public class MobVistaFactory {
	private static MobVistaSdkAdapter sdkAdapter;

	public static MvNativeHandlerAdapter createNativeHandler(Context context) {
		getSdkAdapter(context, null, false);
		return new MvNativeHandlerAdapter();
	}

	public static synchronized MobVistaSdkAdapter getSdkAdapter(Context context, String appId,
			boolean debug) {
		if (sdkAdapter == null) {
			sdkAdapter = new MobVistaSdkAdapter();
		}
		return sdkAdapter;
	}
}
