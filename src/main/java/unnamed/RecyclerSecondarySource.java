/*
 * Secondary provider for a RecyclerLoadRequest; it returns the item's thumbnail bitmap instead of
 * the preview that RecyclerPrimarySource gives.
 */
package unnamed;

import android.graphics.Bitmap;

class RecyclerSecondarySource implements BitmapProvider2 {

    final RecyclerLoadRequest request;
    final RecyclerCacheAdapter owner;
    final PlazaItemSource item;

    RecyclerSecondarySource(RecyclerLoadRequest request, RecyclerCacheAdapter owner, PlazaItemSource item) {
        this.request = request;
        this.owner = owner;
        this.item = item;
    }
    @Override
    public Bitmap getBitmap() {
        return item.getThumbnailBitmap();
    }
}
