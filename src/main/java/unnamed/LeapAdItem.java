/*
 * Placeholder feed cell for a native ad that loads on demand. loadAd starts at most one request
 * per item. On success it copies the ad's cover URL and title into the inherited fields, then
 * refreshes the adapter so the row redraws with the ad.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

class LeapAdItem extends LeapItem {
	boolean loaded = false;
	boolean requested = false;
	boolean failed = false;
	NativeAd nativeAd;

	public LeapAdItem() {
		type = TYPE_AD;
	}

	LeapAdItem loadAd(Context context, final BaseAdapter contentAdapter) {
		// requested stays true after a failure, so a failed item never asks again; failed and a
		// null nativeAd record that outcome.
		if (!loaded && !requested) {
			requested = true;
			nativeAd = AdUtil.createNativeAd(context, "leap");
			nativeAd.setListener(new NativeAdListener() {
				@Override
				public void onAdLoadFailed(NativeAd sender, String errorInfo) {
					failed = true;
					nativeAd = null;
				}

				@Override
				public void onAdLoaded(NativeAd sender) {
					imageUrl = sender.getCoverUrl();
					title = sender.getTitle() != null ? sender.getTitle()
							.toString() : "";
					loaded = true;
					contentAdapter.notifyDataSetChanged();
				}

				@Override
				public void onAdClicked(NativeAd sender) {
					StatsTracker.logEvent(
							"拉绳",
							"内容点击",
							"广告"
					);
				}

				@Override
				public void onAdDataLoaded(NativeAd sender) {

				}
			});
			nativeAd.startLoad();
		}
		return this;
	}
}
