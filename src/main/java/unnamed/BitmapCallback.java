package unnamed;

import android.graphics.Bitmap;

/** A bitmap made off the main thread (provideBitmap) and handed back on it (onBitmapReady). */
public interface BitmapCallback {

    Bitmap provideBitmap();

    void onBitmapReady(Bitmap bitmap);
}
