/*
 * Secondary provider for a CacheItemRequest; it returns the item's thumbnail, while
 * PrimaryBitmapSource returns the preview.
 */
package unnamed;

import android.graphics.Bitmap;

class SecondaryBitmapSource implements BitmapProvider2 {
	
	final CacheItemRequest request;
	final BitmapCacheAdapter     owner;
	final PlazaItemSource	item;
	
	SecondaryBitmapSource(CacheItemRequest request, BitmapCacheAdapter owner, PlazaItemSource item) {
		this.request = request;
		this.owner = owner;
		this.item = item;
	}
	@Override
	public Bitmap getBitmap() {
		return item.getThumbnailBitmap();
	}
}
