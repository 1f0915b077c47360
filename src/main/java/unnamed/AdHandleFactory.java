package unnamed;

import android.content.Context;

/**
 * Creates the AdHandle of the ad network behind inflated native ads. No such ad SDK is in this
 * build (ad services are not rebuilt), so there is no handle and the ad never loads.
 */
public class AdHandleFactory {
	public static AdHandle create(Context context) {
		return null;
	}
}
