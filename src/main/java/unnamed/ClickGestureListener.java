/*
 * Turns raw touch events on one view into click callbacks via a platform GestureDetector that this
 * object feeds and listens to. onDown arms a tap and cancels any delayed click; a scroll, fling or
 * long press disarms it. onSingleTapUp fires the click either at once or after the rest of the tap
 * timeout. isTapCandidate, isPressShown and isClickPending carry state between these callbacks and
 * run().
 */
package unnamed;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ClickGestureListener implements GestureDetector.OnGestureListener, View.OnTouchListener, Runnable {
    private GestureDetector gestureDetector;
    private View.OnClickListener clickListener;
    private View view;
    private long downTime;
    private boolean isTapCandidate = false;
    private boolean isPressShown = false;
    private boolean postClick = false;
    private boolean isClickPending = false;

    /**
     * Installs itself as the view's touch listener, replacing any listener set before, so every
     * touch on the view reaches the detector.
     */
    public ClickGestureListener(View view, View.OnClickListener l) {
        view.setOnTouchListener(this);
        this.gestureDetector = new GestureDetector(view.getContext(), this);
        this.view = view;
        this.clickListener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the view still handles the event itself; the detector only observes the
        // stream.
        this.gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        this.isTapCandidate = false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        this.isTapCandidate = false;
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.isTapCandidate = false;
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Starts a new tap: it arms the candidate flag, records the press time for the timeout
        // check in onSingleTapUp, and drops any delayed click still queued from an earlier tap.
        this.isTapCandidate = true;
        this.isPressShown = false;
        this.downTime = SystemClock.uptimeMillis();
        this.view.removeCallbacks(this);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // The detector calls this once the press has lasted the tap timeout, so the click can then
        // fire without waiting.
        this.isPressShown = true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (this.isTapCandidate && this.clickListener != null) {
            this.isClickPending = true;
            if (this.isPressShown) {
                performClick(this.postClick);
            } else {
                // Example: with a 100 ms tap timeout and a tap released after 40 ms, the click is
                // posted 60 ms later. A dt of zero or less, or one already past the timeout,
                // clicks at once.
                long dt = SystemClock.uptimeMillis() - this.downTime;
                if (dt <= 0 || dt >= ((long) ViewConfiguration.getTapTimeout())) {
                    performClick(this.postClick);
                } else {
                    // Wait until the tap timeout has passed before clicking
                    this.view.postDelayed(this, ((long) ViewConfiguration.getTapTimeout()) - dt);
                }
            }
        }
        // Both flags are cleared whatever the branch, so the next gesture must begin with onDown.
        this.isTapCandidate = false;
        this.isPressShown = false;
        return false;
    }

    @Override
    public void run() {
        if (this.isClickPending && this.clickListener != null) {
            this.clickListener.onClick(this.view);
        }
        // Cleared after the call, so a second run() without a new tap does not click twice.
        this.isClickPending = false;
    }

    private void performClick(boolean postToMessageQueue) {
        if (this.clickListener == null) {
            return;
        }
        // When set, the click is posted to the view's message queue; otherwise the listener runs
        // inline on the caller's thread.
        if (postToMessageQueue) {
            this.view.post(this);
        } else {
            run();
        }
    }
}
