/*
 * Primary provider for a RecyclerLoadRequest; it returns the item's preview bitmap, while
 * RecyclerSecondarySource returns the thumbnail.
 */
package unnamed;

import android.graphics.Bitmap;

class RecyclerPrimarySource implements BitmapProvider2 {

    final RecyclerLoadRequest request;
    final RecyclerCacheAdapter owner;
    final PlazaItemSource item;

    RecyclerPrimarySource(RecyclerLoadRequest request, RecyclerCacheAdapter owner, PlazaItemSource item) {
        this.request = request;
        this.owner = owner;
        this.item = item;
    }
    @Override
    public Bitmap getBitmap() {
        return item.getPreviewBitmap();
    }
}
