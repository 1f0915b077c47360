package unnamed;

/**
 * A native ad listener that only cares how the load ended: clicks and early data are ignored.
 */
public abstract class AdListener implements NativeAdListener {

    @Override
    public void onAdClicked(NativeAd ad) {
    }

    @Override
    public void onAdDataLoaded(NativeAd ad) {
    }
}
