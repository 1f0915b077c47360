package unnamed;

import android.content.Context;

/**
 * A recycler list adapter of store items, as this fragment names it: a RecyclerPagingAdapter.
 */
public abstract class BaseItemAdapter<T> extends RecyclerPagingAdapter<T> {

    public BaseItemAdapter(Context context) {
        super(context);
    }
}
