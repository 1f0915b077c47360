package unnamed;

/**
 * Reports of one NativeAdSource: loaded, failed with a code and message, clicked.
 */
public interface NativeAdCallback {
	void onAdLoaded(NativeAdSource ad);

	void onAdFailed(NativeAdSource ad, int errorCode, String message);

	void onAdClicked(NativeAdSource ad);
}
