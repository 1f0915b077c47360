package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Decoded images by url, kept in memory up to a size in bytes, least recently used dropped first. */
public class ImageCache {

    private final LruCache<String, Bitmap> cache;

    public ImageCache(int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public Bitmap get(String url) {
        Bitmap b = cache.get(url);
        return b != null && !b.isRecycled() ? b : null;
    }

    public void put(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
