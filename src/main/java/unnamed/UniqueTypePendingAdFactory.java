/*
 * Uses the same take-from-the-front scheme as FixedPendingAdFactory, but over plain type strings.
 * Each nextAd removes the first type and calls AdCreator with a null key, so the handler's
 * formatName supplies the key. A null result means the type threw or was unavailable, and
 * getCurrentKey still names that type.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class UniqueTypePendingAdFactory implements PendingAdFactory<String> {

	private String placement;
	private List<String> pendingKeys;

	private String currentKey;

	public UniqueTypePendingAdFactory(String placement, List<String> pendingKeys) {
		super();
		this.placement = placement;
		this.pendingKeys = pendingKeys;
	}

	@Override
	public AdObject nextAd(Context context) {
		AdObject ad = null;
		if ((pendingKeys == null) || pendingKeys.isEmpty()) {
			return null;
		}
		// Removed before the ad is built, so a failing type is never retried here.
		currentKey = pendingKeys.remove(0);
		try {
			ad = AdCreator.createAd(context, currentKey, placement, null);
			if ((ad != null) && ad.isAvailable()) {
				return ad;
			}
		} catch (Throwable e) {
			Log.e("Hola.ad.HolaNativeAd", "key:" + currentKey + " error", e);
		}
		Log.i("Hola.ad.HolaNativeAd", "key:" + currentKey + " not work:"
				+ ad);
		return null;
	}

	@Override
	public boolean hasPending() {
		return !pendingKeys.isEmpty();
	}

	@Override
	public void clearPending() {
		pendingKeys.clear();
	}

	@Override
	public String getCurrentKey() {
		return currentKey;
	}

	@Override
	public String toString() {
		return "UniqueTypePendingAdFactory [mPendingList=" + pendingKeys + "]";
	}
}
