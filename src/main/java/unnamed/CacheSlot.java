/*
 * One ring entry: the item index that owns it and that item's bitmap, or null.
 */
package unnamed;

import android.graphics.Bitmap;

class CacheSlot {
	public int    position;
	public Bitmap bitmap;
}
