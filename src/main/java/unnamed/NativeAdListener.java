/*
 * NativeAd callbacks: onAdDataLoaded can precede the images, onAdLoaded follows them, and
 * onAdLoadFailed covers source and image failures.
 */
package unnamed;

public interface NativeAdListener {
	void onAdLoaded(NativeAd ad);

	void onAdLoadFailed(NativeAd ad, String err);

	void onAdClicked(NativeAd ad);

	void onAdDataLoaded(NativeAd ad);
}
