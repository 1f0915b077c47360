package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.Map;

/**
 * Bitmaps kept in memory by key (an image URL or source name), the least recently used ones
 * dropped beyond an eighth of the heap.
 */
public class BitmapMemoryCache {
	private final LruCache<String, Bitmap> cache;

	public BitmapMemoryCache() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	public Bitmap get(String key) {
		return key == null ? null : cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}

	/**
	 * Empties the cache; with recycle, the bitmaps it held are recycled too.
	 */
	public void clear(boolean recycle) {
		Map<String, Bitmap> held = cache.snapshot();
		cache.evictAll();
		if (recycle) {
			for (Bitmap bitmap : held.values()) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}
}
