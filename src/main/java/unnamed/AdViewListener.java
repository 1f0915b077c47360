package unnamed;

/**
 * Told when a page's picture request has loaded or failed.
 */
public interface AdViewListener {
    void onBitmapLoaded(ImageRequest request);

    void onBitmapFailed(ImageRequest request);
}
