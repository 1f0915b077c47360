/*
 * Base holder for RecyclerCacheAdapter; key records its newest request, so results from earlier
 * loads can be told apart.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

public abstract class BitmapViewHolder<T> extends ItemViewHolder2 {

	Object key;

	public BitmapViewHolder(View view) {
		super(view);
	}

	protected abstract void bindBitmap(T item, Bitmap bmp, int position);
}
