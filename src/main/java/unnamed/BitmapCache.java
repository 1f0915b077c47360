/*
 * Keeps decoded bitmaps by key behind soft references, so the garbage collector may drop them
 * under memory pressure, after which lookups return null.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache
{
  private HashMap<Object, SoftReference<Bitmap>> cache = new HashMap();

  public Bitmap getBitmap(Object key) {
    if (cache.containsKey(key)) {
      return (Bitmap)((SoftReference)cache.get(key)).get();
    }

    return null;
  }

  public void put(Object key, Bitmap bitmap)
  {
    // A call with a null key or a null bitmap stores nothing.
    if ((bitmap == null) || (key == null)) {
      return;
    }

    synchronized (cache) {
      cache.put(key, new SoftReference(bitmap));
    }
  }

  public boolean hasBitmap(Object key) {
    // False when the key is absent, the reference was cleared, or the bitmap has been recycled.
    Bitmap b = null;
    if (cache.containsKey(key)) {
      b = (Bitmap)((SoftReference)cache.get(key)).get();
    }
    return (b != null) && (!b.isRecycled());
  }

  public void clear()
  {
    // Every bitmap that is still usable is recycled before the map is emptied.
    synchronized (cache) {
      for (SoftReference ref : cache.values())
        if ((ref != null) && 
          (BitmapUtils.isBitmapUsable((Bitmap)ref.get()))) {
          BitmapUtils.recycleBitmap((Bitmap)ref.get());
        }
      cache.clear();
    }
  }
}
