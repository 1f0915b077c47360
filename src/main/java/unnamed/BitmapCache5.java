/*
 * Maps URL strings to soft-referenced bitmaps, so the garbage collector may drop entries under
 * memory pressure. getBitmap returns null both for a missing key and for a collected bitmap, and
 * clear recycles each still-live bitmap before emptying the map.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

class BitmapCache5 {
    public Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

    public Bitmap getBitmap(String url) {
        SoftReference<Bitmap> bitmap = cache.get(url);
        if (bitmap != null) {
            return bitmap.get();
        }
        return null;
    }

    public void putBitmap(String url, Bitmap b) {
        cache.put(url, new SoftReference<Bitmap>(b));
    }

    /**
     * The map entry stays in place; only the bitmap, or null if absent, is handed to BitmapUtils.
     */
    public void recycleBitmap(String url) {
        Bitmap b = getBitmap(url);
        BitmapUtils.recycleBitmap(b);
    }

    public void clear() {
        for (SoftReference<Bitmap> o : cache.values()) {
            BitmapUtils.recycleBitmap(o.get());
        }
        cache.clear();
    }
}
