package unnamed;

import android.graphics.Bitmap;

/** Decoded images by url, as the dice ranking list reads avatars (BitmapMemoryCache is one). */
public interface ImageCache {

    /** The image kept for url, or null. */
    Bitmap get(String url);
}
