package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns touch events into drags and flings of an AutoScroller once the finger has moved past the
 * touch slop.
 */
public class TouchHandler {

    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private AutoScroller scroller;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public TouchHandler(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public void setScroller(AutoScroller scroller) {
        this.scroller = scroller;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = scroller != null && scroller.getState() == AutoScroller.STATE_SETTLING;
                if (dragging) {
                    scroller.startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float d = (float) Math.hypot(ev.getX() - downX, ev.getY() - downY);
                if (!dragging && d > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    if (scroller != null) {
                        scroller.startDrag();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finish(false);
                break;
        }
        return dragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            onInterceptTouchEvent(ev);
            return true;
        }
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Content follows the finger: moving it down scrolls back.
                scroller.scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                finish(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finish(false);
                break;
        }
        return true;
    }

    public boolean handleIntercept(MotionEvent ev) {
        return onInterceptTouchEvent(ev);
    }

    public boolean handleTouch(MotionEvent ev) {
        return onTouchEvent(ev);
    }

    private void track(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void finish(boolean fling) {
        if (dragging && scroller != null) {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            int vx = (int) -velocityTracker.getXVelocity();
            int vy = (int) -velocityTracker.getYVelocity();
            if (fling && Math.max(Math.abs(vx), Math.abs(vy)) > minFlingVelocity) {
                scroller.fling(vx, vy);
            } else {
                scroller.endDrag();
            }
        }
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
