package unnamed;

import android.content.Context;

/**
 * A MobVista ("an") ad of a placement, on the placement's MobVista unit, shown through the
 * app's NativeAd: its campaign's texts and images under the NativeAd's names.
 */
public class AnAd extends MobVistaNativeAd {

	public AnAd(Context context, String placement, String type) {
		super(context, placement, FacebookPlacements.getPlacementId(placement), type);
	}

	/**
	 * Loads and reports to the NativeAd; without a MobVista handler there is no ad.
	 */
	public void load(final AdSourceCallback callback) {
		if (!isLoaded()) {
			callback.onError(this, -1, "mobvista disabled");
			return;
		}
		setListener(new NativeAdCallback() {
			@Override
			public void onAdLoaded(NativeAdSource ad) {
				callback.onLoaded(AnAd.this);
			}

			@Override
			public void onAdFailed(NativeAdSource ad, int errorCode, String message) {
				callback.onError(AnAd.this, errorCode, message);
			}

			@Override
			public void onAdClicked(NativeAdSource ad) {
				callback.onClicked(AnAd.this);
			}
		});
		load();
	}

	/**
	 * Available when MobVista is on and its handler was made.
	 */
	@Override
	public boolean isAvailable() {
		return isLoaded();
	}

	@Override
	public CharSequence getTitle() {
		return getAppName();
	}

	@Override
	public CharSequence getSummary() {
		return getAppDesc();
	}

	@Override
	public CharSequence getCallToAction() {
		return getAdCall();
	}

	@Override
	public String getCoverUrl() {
		return getImageUrl();
	}

	@Override
	public void destroy() {
		release();
	}
}
