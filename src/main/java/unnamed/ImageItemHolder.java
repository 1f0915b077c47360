package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Holder of one wallpaper cell: binds the item, then each image as it loads (onImageLoaded).
 */
public abstract class ImageItemHolder<T> extends BaseViewHolder<T> {

    public ImageItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setImage(String key, Bitmap bitmap) {
        onImageLoaded(key, bitmap);
    }

    public void onImageLoaded(String key, Bitmap bitmap) {
    }
}
