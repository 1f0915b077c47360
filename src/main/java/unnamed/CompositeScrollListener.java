/*
 * Passes each AbsListView scroll event to every listener registered through addListener, in the
 * order they were added, so one list can feed several scroll listeners.
 */
package unnamed;

import android.widget.AbsListView;

import java.util.ArrayList;

public class CompositeScrollListener implements AbsListView.OnScrollListener {
    private ArrayList<AbsListView.OnScrollListener> listeners;

    public CompositeScrollListener() {
        listeners = new ArrayList<AbsListView.OnScrollListener>();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The size is read once, so a listener added during a dispatch is first called on the next
        // event.
        int m = listeners.size();
        for (int i = 0; i < m; i++) {
            AbsListView.OnScrollListener l = listeners.get(i);
            l.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        int m = listeners.size();
        for (int i = 0; i < m; i++) {
            AbsListView.OnScrollListener l = listeners.get(i);
            l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

    public CompositeScrollListener addListener(AbsListView.OnScrollListener listener) {
        if (listener != null) {
            // Removing first keeps each listener only once and moves a re-added one to the end.
            // Null is ignored, and this is returned so calls can be chained.
            listeners.remove(listener);
            listeners.add(listener);
        }
        return this;
    }
}
