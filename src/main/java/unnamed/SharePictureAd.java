/*
 * Fills a list slot with a native ad instead of a picture. requestAd starts one load. When the ad
 * arrives, its cover, icon and title are copied into the inherited showUrl, nationalFlag and name
 * fields, so the grid adapter can draw it like a picture, and the adapter is then told to redraw.
 * registerView, releaseAd and getAdLabel do nothing, or return an empty label, unless a load has
 * succeeded and the loader is still held.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

public class SharePictureAd extends SharePicture {
	private boolean adRequested = false;
	boolean adLoaded = false;
	boolean adFailed = false;
	NativeAd adLoader;
	String adTitle;
	BaseAdapter adapterRef;

	public SharePictureAd(Context context, BaseAdapter adapter) {
		this.adapterRef = adapter;
	}

	public void requestAd(Context context, boolean auto) {
		// adRequested is never cleared, so after a failed load later calls do not request again.
		if (!isAdLoaded() && !adRequested) {
			adRequested = true;
			adLoader = AdUtil.createNativeAd(context, "show2");
			adLoader.setListener(new NativeAdListener() {

				@Override
				public void onAdLoadFailed(NativeAd ad, String arg1) {
					adLoader = null;
					adFailed = true;
				}

				@Override
				public void onAdLoaded(NativeAd ad) {
					// The display fields and the summary are filled before adLoaded is set and the
					// adapter notified. This means a redraw never sees a loaded ad with empty
					// fields. A null title or summary becomes an empty string.
					showUrl = ad.getCoverUrl();
					nationalFlag = ad.getIconUrl();
					name = ad.getTitle() != null ? ad.getTitle().toString() : "";
					adTitle = ad.getSummary() != null ? ad.getSummary().toString() : "";
					adLoaded = true;
					adapterRef.notifyDataSetChanged();
				}

				@Override
				public void onAdClicked(NativeAd arg0) {

				}

				@Override
				public void onAdDataLoaded(NativeAd arg0) {

				}

			});
			adLoader.startLoad();
		}
	}

	public boolean isAdLoaded() {
		return adLoaded;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void releaseAd() {
		if (isAdLoaded() && adLoader != null) {
			adLoader.unregisterView();
		}
	}

	public void registerView(View view, List<View> views) {
		if (isAdLoaded() && adLoader != null) {
			adLoader.registerView(view, views);
		}
	}

	public CharSequence getAdLabel() {
		return isAdLoaded() && adLoader != null ? adLoader.getCallToAction() : "";
	}

}
