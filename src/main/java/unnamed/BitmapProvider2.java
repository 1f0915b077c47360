/*
 * One-method source of a Bitmap, returned by an item's provider hooks.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapProvider2 {

	/**
	 * 获取图片
	 */
	Bitmap getBitmap();

}
