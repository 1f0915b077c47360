package unnamed;

import android.content.Context;

/**
 * Told when the user closes an ad view shown by a BoostLoader.
 */
public interface BoostCallback {
	void onDismiss(Context context);
}
