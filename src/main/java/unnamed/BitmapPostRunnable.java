/*
 * Hands a bitmap decoded by WallpaperBitmapThread to that thread's listener once the thread's
 * handler runs it.
 */
package unnamed;

import android.graphics.Bitmap;

class BitmapPostRunnable implements Runnable {
    final WallpaperBitmapThread owner;
    final Bitmap bitmap;

    BitmapPostRunnable(WallpaperBitmapThread owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Checked again here because cancel() may be called after the post but before this runs.
        if (owner.listener != null && !owner.cancelled) {
            owner.listener.onBitmapLoaded(bitmap, owner.position, owner.tag);
        }
    }
}
