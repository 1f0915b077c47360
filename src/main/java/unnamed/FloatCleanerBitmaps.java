/*
 * Caches two float-cleaner bitmaps, the leaf and the fake icon, behind soft references, with a
 * separate cache for each value of fromBoostProcess. Each getter returns the cached bitmap while
 * BitmapUtils still reports it usable. Otherwise it reloads the bitmap from FloatCleanerAssets for
 * the same flag and caches the result. A load failure is swallowed, and the getter then returns
 * whatever the cache held, which may be null.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class FloatCleanerBitmaps {
	/**
	 * Soft references let the garbage collector reclaim the bitmaps under memory pressure, after
	 * which the getters reload them.
	 */
	private static SoftReference<Bitmap> leafCache;
	private static SoftReference<Bitmap> fakeIconCache;
	private static SoftReference<Bitmap> leafCacheAlt;
	private static SoftReference<Bitmap> fakeIconCacheAlt;
	
	@SuppressWarnings("unused")
	private static Map<Integer, SoftReference<Bitmap>> bitmapCache = new HashMap<>();
	
	public static Bitmap getLeafBitmap(boolean fromBoostProcess) {
		Bitmap bmp = null;
		if (fromBoostProcess) {
			if (leafCacheAlt != null) {
				bmp = leafCacheAlt.get();
			}
			// Covers a cache that was never loaded, a cleared reference and a bitmap that is no
			// longer usable.
			if (!BitmapUtils.isBitmapUsable(bmp)) {
				try {
					bmp = FloatCleanerAssets.get(fromBoostProcess).loadBitmap("float_cleaner_leaf");
					// If loadBitmap throws, the cache is left unchanged and bmp keeps the value
					// read from it.
					leafCacheAlt = new SoftReference<>(bmp);
				} catch (Throwable ignore) {}
			}
		} else {
			if (leafCache != null) {
				bmp = leafCache.get();
			}
			if (!BitmapUtils.isBitmapUsable(bmp)) {
				try {
					bmp = FloatCleanerAssets.get(fromBoostProcess).loadBitmap("float_cleaner_leaf");
					leafCache = new SoftReference<>(bmp);
				} catch (Throwable ignore) {}
			}
		}
		return bmp;
	}
	
	/**
	 * Same scheme as getLeafBitmap, using the fake-icon asset and its own pair of caches.
	 */
	public static Bitmap getFakeIconBitmap(boolean fromBoostProcess) {
		Bitmap bmp = null;
		if (fromBoostProcess) {
			if (fakeIconCacheAlt != null) {
				bmp = fakeIconCacheAlt.get();
			}
			if (!BitmapUtils.isBitmapUsable(bmp)) {
				try {
					bmp = FloatCleanerAssets.get(fromBoostProcess).loadBitmap("float_cleaner_fake_icon");
					fakeIconCacheAlt = new SoftReference<>(bmp);
				} catch (Throwable ignore) {}
			}
		} else {
			if (fakeIconCache != null) {
				bmp = fakeIconCache.get();
			}
			if (!BitmapUtils.isBitmapUsable(bmp)) {
				try {
					bmp = FloatCleanerAssets.get(fromBoostProcess).loadBitmap("float_cleaner_fake_icon");
					fakeIconCache = new SoftReference<>(bmp);
				} catch (Throwable ignore) {}
			}
		}
		return bmp;
	}
	
}
