package unnamed;

/**
 * The lock scene's shared bitmap loader. releaseElements releases it with the scene's elements;
 * a loader that was started is stopped and dropped.
 */
public class ImageLoaderHolder {
    private static final ImageLoaderHolder INSTANCE = new ImageLoaderHolder();
    private BitmapLoader loader;

    public static ImageLoaderHolder instance() {
        return INSTANCE;
    }

    public synchronized void release() {
        ImageLoaders.release(loader);
        loader = null;
    }
}
