/*
 * Contract for an item that supplies a title, preview and thumbnail bitmaps, and a selection
 * callback.
 */
package unnamed;

import android.graphics.Bitmap;

public interface PlazaItemSource {
    String getTitle();

    Bitmap getPreviewBitmap();

    Bitmap getThumbnailBitmap();

    void onSelected();
}
