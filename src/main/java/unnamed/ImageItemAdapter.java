package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * A recycler list adapter of wallpapers whose cells are ImageItemHolders; the images of an item
 * are named by getImageKeys.
 */
public abstract class ImageItemAdapter<T> extends RecyclerPagingAdapter<T> {

    public ImageItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected ArrayList<String> getKeys(T item) {
        return getImageKeys(item);
    }

    protected ArrayList<String> getImageKeys(T item) {
        return getCoverKeys(item);
    }

    @Override
    protected abstract ImageItemHolder<T> createViewHolder(View view);
}
