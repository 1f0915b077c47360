package unnamed;

import android.content.Context;

/**
 * A recycler list adapter of store items, as this fragment names it: a RecyclerPagingAdapter.
 */
public abstract class AbstractAdapter<T> extends RecyclerPagingAdapter<T> {

    public AbstractAdapter(Context context) {
        super(context);
    }
}
