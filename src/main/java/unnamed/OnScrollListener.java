package unnamed;

import com.norbelor.launcher.ui.view.recyclerview.RecyclerView;

/**
 * A recycler scroll listener told with the launcher's RecyclerView.
 */
public abstract class OnScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener {

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState) {
        onScrollStateChanged((RecyclerView) recyclerView, newState);
    }

    @Override
    public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
        onScrolled((RecyclerView) recyclerView, dx, dy);
    }
}
