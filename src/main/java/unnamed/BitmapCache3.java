/*
 * Maps string keys to soft-referenced bitmaps, so the garbage collector may drop them under memory
 * pressure. get returns null for a missing key and for a cleared reference. recycle and clear pass
 * the bitmaps to BitmapUtils.recycleBitmap, and clear then empties the map.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

class BitmapCache3 {
   public Map<String, SoftReference<Bitmap>> cache = new HashMap();

   public Bitmap get(String key) {
      SoftReference bitmap = (SoftReference)this.cache.get(key);
      return bitmap == null?null:(Bitmap)bitmap.get();
   }

   public void put(String key, Bitmap bitmap) {
      this.cache.put(key, new SoftReference(bitmap));
   }

   public void recycle(String key) {
      BitmapUtils.recycleBitmap(this.get(key));
   }

   public void clear() {
      for(SoftReference<Bitmap> ref : this.cache.values()) {
         BitmapUtils.recycleBitmap(ref.get());
      }

      this.cache.clear();
   }
}
