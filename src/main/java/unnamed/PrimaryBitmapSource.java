/*
 * Primary provider for a CacheItemRequest; it returns the item's preview bitmap, while
 * SecondaryBitmapSource returns the thumbnail.
 */
package unnamed;

import android.graphics.Bitmap;

class PrimaryBitmapSource implements BitmapProvider2 {
	
	final CacheItemRequest request;
	final BitmapCacheAdapter     owner;
	final PlazaItemSource	item;
	
	PrimaryBitmapSource(CacheItemRequest request, BitmapCacheAdapter owner, PlazaItemSource item) {
		this.request = request;
		this.owner = owner;
		this.item = item;
	}
	@Override
	public Bitmap getBitmap() {
		return item.getPreviewBitmap();
	}
}
