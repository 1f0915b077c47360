/*
 * Maps image keys to bitmaps held through soft references, so the garbage collector may clear any
 * entry; get then returns null, just as it does for an unknown key.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/*
 * Holds bitmaps by key through soft references.
 */
class SoftBitmapCache {
    public Map<String, SoftReference<Bitmap>> entries = new HashMap<>();

    public Bitmap get(String key) {
        SoftReference<Bitmap> reference = entries.get(key);
        return reference == null ? null : reference.get();
    }

    /**
     * Replacing a key drops the old reference without recycling its bitmap.
     */
    public void put(String key, Bitmap bitmap) {
        entries.put(key, new SoftReference<>(bitmap));
    }

    // recycles the bitmap but leaves its entry in place
    public void recycle(String key) {
        BitmapUtils.recycleBitmap(get(key));
    }

    /**
     * Recycles each bitmap not yet collected, then empties the map.
     */
    public void clear() {
        for (SoftReference<Bitmap> reference : entries.values()) {
            BitmapUtils.recycleBitmap(reference.get());
        }
        entries.clear();
    }
}
