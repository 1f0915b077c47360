package unnamed;

/**
 * Reports from one ad source (one network's ad object) to the NativeAd that loads it.
 */
public interface AdSourceCallback {
	void onError(AdObject sender, int errCode, String reason);

	void onLoaded(AdObject sender);

	void onClicked(AdObject sender);
}
