/*
 * Forwards a view's vertical drags and flings to the nearest ancestor that implements
 * NestedScrollParent. The host view calls handleIntercept and handleTouch from its touch methods.
 * handleTouch finds and starts the parent once per gesture and uses the touch slop or the edge
 * checker to decide when a drag begins. It passes each move's dy to the parent and, on up or
 * cancel, computes the velocity for a fling. Up and cancel stop the parent and clear the resolved
 * flag, so the next gesture searches again.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public class NestedTouchHelper {
    /**
     * Answers whether the host's content is at its start or at its end.
     */
    private ScrollStateChecker edgeCallback;
    private View view;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    /**
     * The screen-relative Y of the last event that was handled; each move's dy is measured against
     * it.
     */
    private float lastRawY;
    private VelocityTracker velocityTracker;
    private boolean dragging = false;
    private NestedScrollParent nestedParent;
    /**
     * Set on the first event of a gesture even when no parent is found, so the walk up the parents
     * runs at most once per gesture.
     */
    private boolean parentResolved;
    /**
     * Filled by the parent in dispatchNestedScroll; only index 1, the vertical amount it consumed,
     * is read.
     */
    private int[] consumedOffset = new int[2];

    public NestedTouchHelper(View view, ScrollStateChecker edgeCallback) {
        this.view = view;
        this.edgeCallback = edgeCallback;
        ViewConfiguration conf = ViewConfiguration.get(view.getContext());
        touchSlop = conf.getScaledTouchSlop();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
    }

    /**
     * Returns nothing and so never intercepts for the host; it only keeps dragging and lastRawY in
     * step before handleTouch sees the events.
     */
    public void handleIntercept(MotionEvent event) {
        // ACTION_MASK strips the pointer-index bits, so secondary pointer events are compared by
        // their action alone.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastRawY = event.getRawY();
                dragging = edgeCallback.isAtStart();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                float yVal = event.getRawY();
                int dy = (int) (yVal - lastRawY);
                if (!dragging && (edgeCallback.isAtStart() || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    lastRawY = yVal;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                dragging = false;
                stopNestedParentScroll();
                break;
            }
        }
    }

    public boolean handleTouch(MotionEvent event) {
        // Called for every event, but only the first event of each gesture searches for a parent.
        resolveNestedParent();
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        try {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    lastRawY = event.getRawY();
                    if (!dragging) {
                        dragging = edgeCallback.isAtStart();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    float yVal = event.getRawY();
                    int dy = (int) (yVal - lastRawY);
                    // For example, with touchSlop 16, a press at y 500 and a move to 520 while not
                    // at the start give dy 20; dragging begins, and that same 20 is forwarded
                    // below.
                    if (!dragging && (edgeCallback.isAtStart() || Math.abs(dy) > touchSlop)) {
                        dragging = true;
                        lastRawY = yVal;
                    }
                    if (!dragging) {
                        break;
                    }
                    lastRawY = yVal;
                    // A downward move at the end of the content while the parent can fling is
                    // returned unconsumed and is not sent to the parent.
                    if (dy > 0 && nestedParent != null && nestedParent.canNestedFling() && edgeCallback.isAtEnd()) {
                        return false;
                    }
                    // The event is shifted back by what the parent consumed, so later handling
                    // sees only the remainder.
                    if (nestedParent != null && nestedParent.dispatchNestedScroll(0, dy, consumedOffset)) {
                        event.offsetLocation(0, -consumedOffset[1]);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // The tracker exists only if a parent was attached on an earlier event of this
                    // gesture.
                    if (nestedParent != null && dragging && velocityTracker != null) {
                        VelocityTracker velocityTracker1 = velocityTracker;
                        // Units of 1000 give pixels per second, capped at the system's maximum
                        // fling velocity.
                        velocityTracker1.computeCurrentVelocity(1000, maxFlingVelocity);
                        int velocityX = (int) velocityTracker1.getXVelocity();
                        int velocityY = (int) velocityTracker1.getYVelocity();
                        // The fling is skipped in the same downward, at-end, parent-can-fling case
                        // that the move branch gives back, and also when |velocityY| does not
                        // exceed the minimum fling velocity.
                        if ((velocityY <= 0 || nestedParent == null || !nestedParent.canNestedFling() || !edgeCallback.isAtEnd()) && Math.abs(velocityY) > minFlingVelocity) {
                            nestedParent.dispatchFling(velocityX, velocityY);
                        }
                    }
                    dragging = false;
                    stopNestedParentScroll();
                    break;
                }
            }
        } finally {
            // every event except up/cancel feeds the velocity tracker, whichever way the switch exits
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                addVelocityMovement(event);
            }
        }
        return false;
    }

    /**
     * The tracker is created lazily and fed only while a parent is attached.
     */
    private void addVelocityMovement(MotionEvent event) {
        if (nestedParent != null) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
        }
    }

    private void resolveNestedParent() {
        if (!parentResolved) {
            parentResolved = true;
            if (nestedParent == null) {
                ViewParent parent = view.getParent();
                // The walk stops at the first parent that is not a View, such as the view root,
                // leaving nestedParent null.
                while (!(parent instanceof NestedScrollParent)) {
                    if (parent instanceof View) {
                        parent = parent.getParent();
                    } else {
                        return;
                    }
                }
                NestedScrollParent parent1 = (NestedScrollParent) parent;
                // A parent that refuses is not kept, so no moves or flings are forwarded for this
                // gesture.
                if (parent1.startNestedScroll(view)) {
                    nestedParent = parent1;
                }
            }
        }
    }

    /**
     * The flag is cleared first so the next event starts a new search, whether or not a parent was
     * attached.
     */
    private void stopNestedParentScroll() {
        parentResolved = false;
        if (nestedParent != null) {
            nestedParent.onStopNestedScroll(view);
        }
        nestedParent = null;
    }
}
