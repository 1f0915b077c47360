package unnamed;

import com.norbelor.launcher.ui.view.scroll.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a NestedScrollView's moves with the views nested in it. In strict mode the outer view
 * scrolls down to its end before a nested view takes the move, and a nested view scrolls back to
 * its top before the outer view does; otherwise the outer view takes every move.
 */
public class NestedScrollHandler {
    private final NestedScrollView view;
    private final List<ScrollObserver> observers = new ArrayList<ScrollObserver>();
    private boolean strictMode;

    public NestedScrollHandler(NestedScrollView view) {
        this.view = view;
    }

    public void addOnScrollListener(ScrollObserver observer) {
        observers.add(observer);
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    /** Whether the outer view should take a move of delta. */
    public boolean canScroll(int orientation, int delta) {
        if (!strictMode) {
            return true;
        }
        boolean outerAtEnd = view.getScrollPosition() >= view.getScrollLimit();
        if (delta < 0 || outerAtEnd) {
            for (ScrollObserver observer : observers) {
                if (observer.canScroll(orientation, delta)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void onScrollStateChanged(int state) {
        for (ScrollObserver observer : observers) {
            observer.onScrollStateChanged(state);
        }
    }
}
