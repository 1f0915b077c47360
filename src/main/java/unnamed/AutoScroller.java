package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.OverScroller;

/**
 * Moves a ScrollableChild view by drags, flings and timed scrolls, reporting the scroll state (0
 * idle, 1 dragging, 2 settling). Mode 0 scrolls the view's content vertically; mode 1 hands the
 * view both deltas (onScrollBy) and times scrolls along x.
 */
public class AutoScroller {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private final View view;
    private final int orientation;
    private final OverScroller scroller;
    private ScrollableChild callback;
    private ClassificationHost stateListener;
    private int state = STATE_IDLE;
    private int lastX;
    private int lastY;

    public AutoScroller(Context context, View view, int orientation) {
        this.view = view;
        this.orientation = orientation;
        this.scroller = new OverScroller(context);
        if (view instanceof ScrollableChild) {
            callback = (ScrollableChild) view;
        }
    }

    public void setCallback(ScrollableChild callback) {
        this.callback = callback;
    }

    public void setOnScrollStateChangedListener(ClassificationHost listener) {
        this.stateListener = listener;
    }

    public int getOrientation() {
        return orientation;
    }

    void setState(int newState) {
        if (state != newState) {
            if (newState == STATE_DRAGGING && callback != null) {
                callback.onScrollStart();
                callback.requestDisallowParentIntercept();
                callback.requestParentDisallowIntercept();
            }
            state = newState;
            if (stateListener != null) {
                stateListener.onScrollStateChanged(newState);
            }
            if (view instanceof ClassificationHost && view != stateListener) {
                ((ClassificationHost) view).onScrollStateChanged(newState);
            }
        }
    }

    public int getState() {
        return state;
    }

    /** Moves the view by dx/dy; false once it can't move further. */
    public boolean scrollBy(int dx, int dy) {
        if (callback == null) {
            view.scrollBy(orientation == 1 ? dx : 0, orientation == 0 ? dy : 0);
            return true;
        }
        int delta = orientation == 0 ? dy : dx;
        boolean moved = callback.onScrollBy(dx, dy);
        int from = orientation == 0 ? view.getScrollY() : view.getScrollX();
        // A paged move clamped short of its step has reached the end: the view can't move further.
        moved |= callback.scrollByDelta(from + delta, delta)
                && (orientation == 0 ? view.getScrollY() : view.getScrollX()) == from + delta;
        if (callback.canScroll(orientation, delta) && callback.getScrollLimit() > 0) {
            int pos = callback.getScrollPosition();
            int target = Math.max(0, Math.min(callback.getScrollLimit(), pos + delta));
            moved |= target != pos && callback.scrollVertically(target - pos);
        }
        return moved;
    }

    public void startDrag() {
        scroller.forceFinished(true);
        setState(STATE_DRAGGING);
    }

    public void endDrag() {
        if (state == STATE_DRAGGING) {
            setState(STATE_IDLE);
        }
    }

    /** Scrolls by distance along the axis within duration ms. */
    public void flingBy(int distance, int duration) {
        startScroll((orientation == 0 ? view.getScrollY() : view.getScrollX()) + distance, duration);
    }

    public void fling(int velocityX, int velocityY) {
        lastX = 0;
        lastY = 0;
        scroller.fling(0, 0, velocityX, velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        setState(STATE_SETTLING);
        view.postInvalidateOnAnimation();
    }

    /** Scrolls to position along the axis within duration ms; none starts where it already is. */
    public void startScroll(int position, int duration) {
        int from = orientation == 0 ? view.getScrollY() : view.getScrollX();
        if (position == from) {
            return;
        }
        lastX = 0;
        lastY = 0;
        if (orientation == 0) {
            scroller.startScroll(0, 0, 0, position - from, duration);
        } else {
            scroller.startScroll(0, 0, position - from, 0, duration);
        }
        setState(STATE_SETTLING);
        view.postInvalidateOnAnimation();
    }

    /** Advances a fling or timed scroll; call from the view's computeScroll. */
    public void computeScroll() {
        if (state != STATE_SETTLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            boolean moved = scrollBy(x - lastX, y - lastY);
            lastX = x;
            lastY = y;
            if (!moved && (x != 0 || y != 0)) {
                scroller.forceFinished(true);
                setState(STATE_IDLE);
                return;
            }
            view.postInvalidateOnAnimation();
        } else {
            setState(STATE_IDLE);
        }
    }

    public void update() {
        computeScroll();
    }
}
