package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Creates and releases the screens' bitmap loaders. A loader caches into the given folder; a bare
 * name is a folder under the app's cache directory.
 */
public class ImageLoaders {

    public static BitmapLoader create(Context context, String cacheDir, BitmapLoadCallback callback) {
        BitmapLoader loader = new BitmapLoader(context);
        if (cacheDir != null && !cacheDir.startsWith(File.separator)) {
            cacheDir = new File(context.getCacheDir(), cacheDir).getPath();
        }
        loader.setCacheDir(cacheDir);
        loader.setCallback(callback);
        loader.start();
        return loader;
    }

    public static BitmapLoader open(Context context, String cacheDir, BitmapLoadCallback callback) {
        return create(context, cacheDir, callback);
    }

    public static BitmapLoader createLoader(Context context, String cacheDir, BitmapLoadCallback callback) {
        return create(context, cacheDir, callback);
    }

    /** Drops the loader's pending requests and ends its thread. */
    public static void release(BitmapLoader loader) {
        if (loader != null) {
            loader.setCallback(null);
            loader.cancelAll();
            loader.quit();
        }
    }

    public static void releaseLoader(BitmapLoader loader) {
        release(loader);
    }

    public static void destroy(BitmapLoader loader) {
        release(loader);
    }
}
