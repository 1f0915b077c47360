/*
 * Holder used for header and footer views, where bindBitmap does nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

class PlaceholderHolder<T extends PlazaItemSource> extends BitmapViewHolder<T> {

	public PlaceholderHolder(View view) {
		super(view);
	}

	@Override
	public void bindBitmap(T item, Bitmap bmp, int position) {
		// nothing to do
	}

}
