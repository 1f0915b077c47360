package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * A recycler view's adapter (the support library's RecyclerView.Adapter) under the name the
 * launcher's recycler lists give it; refresh rebinds every row.
 */
public abstract class RecyclerItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public void refresh() {
        notifyDataSetChanged();
    }
}
