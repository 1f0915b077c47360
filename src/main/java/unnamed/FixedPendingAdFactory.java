/*
 * Hands out ads for one placement by taking PendingItem entries off the front of a list, one per
 * call. nextAd removes the head item and asks AdCreator for an ad with that item's type and key.
 * It returns the ad only if it reports itself available; otherwise it logs and returns null, so
 * the caller keeps calling while hasPending is true. peekItem and nextItem let a loader inspect or
 * consume items without creating ads, and the list passed to the constructor is modified in place.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class FixedPendingAdFactory implements PendingAdFactory<PendingItem> {

	private String placement;
	private List<PendingItem> pendingList;
	/**
	 * Last item removed by nextAd or nextItem; it stays set after a failed nextAd, so
	 * getCurrentKey still names the type that failed.
	 */
	private PendingItem currentItem;

	public FixedPendingAdFactory(String placement, List<PendingItem> pendingList) {
		super();
		this.placement = placement;
		this.pendingList = pendingList;
	}

	@Override
	public AdObject nextAd(Context context) {
		AdObject ad = null;
		if (pendingList == null || pendingList.isEmpty()) {
			return null;
		}

		// The item is removed before the ad is built, so a type that throws or is unavailable is
		// not tried again.
		currentItem = pendingList.remove(0);
		try {
			ad = AdCreator.createAd(context, currentItem.type, placement,
					currentItem.key);
			if (ad != null && ad.isAvailable()) {
				return ad;
			}
		} catch (Throwable e) {
			Log.e("Hola.ad.HolaNativeAd", "key:" + currentItem.type + " error",
					e);
		}
		Log.i("Hola.ad.HolaNativeAd", "key:" + currentItem.type + " not work:"
				+ ad);
		return null;
	}

	@Override
	public void clearPending() {
		pendingList.clear();
	}

	@Override
	public String getCurrentKey() {
		return currentItem != null ? currentItem.type : null;
	}

	public PendingItem getCurrentItem() {
		return currentItem;
	}

	@Override
	public boolean hasPending() {
		return !pendingList.isEmpty();
	}

	@Override
	public String toString() {
		return "FixedPendingAdFactory [mPendingList=" + pendingList + "]";
	}

	public PendingItem peekItem() {
		if (pendingList == null || pendingList.isEmpty()) {
			return null;
		}
		return pendingList.get(0);
	}

	/**
	 * Clears currentItem when nothing is left, so getCurrentKey then returns null.
	 */
	public PendingItem nextItem() {
		if (pendingList == null || pendingList.isEmpty()) {
			this.currentItem = null;
		} else {
			currentItem = pendingList.remove(0);
		}
		return currentItem;
	}
}
