/*
 * Source of candidate ads for a loader: each nextAd consumes one entry and returns null when that
 * entry gives no usable ad.
 */
package unnamed;

import android.content.Context;

public interface PendingAdFactory<T> {
	public AdObject nextAd(Context context);

	public boolean hasPending();

	public void clearPending();

	public String getCurrentKey();
}
