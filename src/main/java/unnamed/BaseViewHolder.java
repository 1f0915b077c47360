package unnamed;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

/**
 * Holder of one item view of a recycler list: binds the item and then its images as they load,
 * by key. Subclasses implement bindItem or bind, setItemImage or setImage.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bindItem(T item, Map<String, Bitmap> images, int position) {
        bind(item, images, position);
    }

    public void bind(T item, Map<String, Bitmap> images, int position) {
    }

    public void setItemImage(String key, Bitmap bitmap) {
        setImage(key, bitmap);
    }

    public void setImage(String key, Bitmap bitmap) {
    }
}
