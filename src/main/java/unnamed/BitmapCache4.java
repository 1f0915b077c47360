/*
 * Per-slot bitmap store keyed by image type, holding soft references so memory pressure can drop
 * entries; getBitmap returns null for a missing type or a collected bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

 class BitmapCache4 {
    public Map<String, SoftReference<Bitmap>> cache =
            new HashMap<String, SoftReference<Bitmap>>();

    public Bitmap getBitmap(String type) {
        SoftReference<Bitmap> cached = cache.get(type);
        return (cached == null ? null : cached.get());
    }

    public void putBitmap(String type, Bitmap bitmap) {
        cache.put(type, new SoftReference<Bitmap>(bitmap));
    }

    /**
     * Recycles the bitmap for a type but keeps its map entry; bindView calls this before loading
     * and then overwrites the entry with putBitmap.
     */
    public void recycleBitmap(String type) {
        Bitmap bitmap = getBitmap(type);
        BitmapUtils.recycleBitmap(bitmap);
    }

    /**
     * Recycles every bitmap that is still referenced before emptying the map, so bitmaps handed
     * out earlier become recycled too.
     */
    public void clear() {
        for (SoftReference<Bitmap> reference : cache.values()) {
            BitmapUtils.recycleBitmap(reference.get());
        }
        cache.clear();
    }
}
