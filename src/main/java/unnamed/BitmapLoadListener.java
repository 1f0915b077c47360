/*
 * Receives a decoded bitmap with its list position and a tag.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapLoadListener {
    void onBitmapLoaded(Bitmap bitmap, int position, Object tag);
}
