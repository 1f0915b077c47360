/*
 * Transforms a decoded cover (isIcon false) or icon (isIcon true) on NativeAd's image thread.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapProcessor {
	Bitmap process(Bitmap source, boolean isIcon);
}
