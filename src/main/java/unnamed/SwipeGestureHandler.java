/*
 * Detects a vertical swipe with two or more fingers on the workspace and tracks at most five
 * pointers. detectSwipe's first call starts tracking. Later calls need every finger to move the
 * same vertical way beyond the 2dp slop, and each neighbouring pair's spacing to stay within 20dp
 * of its start; otherwise tracking restarts. The average vertical move builds up, and past 20dp it
 * returns 2 for down or 1 for up. Result 1 opens HideAppController's hidden apps, and either
 * result makes the handler consume the remaining moves until the next down or up resets it.
 */
package unnamed;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.norbelor.launcher.App;
import com.norbelor.launcher.features.quickaccess.Popup;
import com.norbelor.launcher.screens.Workspace;

class SwipeGestureHandler implements GestureHandler {
    final GestureDispatcher dispatcher;

    private final int swipeThreshold;
    private final int distanceThreshold;
    private final int slopTouch;

    private float[][] history; // last position per touch point
                               // (x, y and distance to the previous point)
    private float accumulatedDy;
    private int state;
    private boolean swipeTriggered;

    private int pointerResult;

    SwipeGestureHandler(final GestureDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // Rows are pointer indexes; columns are x, y and the distance to the previous pointer.
        history = new float[5][3];
        accumulatedDy = 0;
        state = 0;
        swipeTriggered = false;
        slopTouch = DimenUtils.dipToPixels(App.getInstance(), 2.0f);
        swipeThreshold = DimenUtils.dipToPixels(App.getInstance(), 20.0f);
        distanceThreshold = DimenUtils.dipToPixels(App.getInstance(), 20.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the launcher is unavailable or busy, events are not consumed, so GestureDispatcher
        // passes them to the pinch handler.
        if (dispatcher.launcher == null
                || dispatcher.launcher.isPaused() ||
                !(dispatcher.launcher.isWorkspaceVisible()) ||
                dispatcher.launcher.getWorkspace().isInEditMode() ||
                !dispatcher.launcher.isInNormalMode() ||
                DeviceUtils.isSearchShowing()
                || LeapController.isOpen()) {
            return false;
        }

        boolean handled = false;

        int action = ev.getAction();
        int pointers = ev.getPointerCount();
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            reset();
            break;
        case MotionEvent.ACTION_MOVE:
            // Single-finger moves are not consumed, so the dispatcher passes them on to pinch
            // handling.
            if (pointers >= 2) {
                // After a swipe fires, the rest of the gesture's moves are consumed so the pinch
                // handler does not see them.
                if (swipeTriggered) {
                    handled = true;
                    break;
                }

                pointerResult = detectSwipe(ev);
                // Both directions end the gesture, but only an upward swipe opens the hidden apps,
                // and only when no folder, popup or ad is open and the page is not moving.
                if (pointerResult == 1 || pointerResult == 2) {
                    swipeTriggered = true;

                    if (pointerResult == 1 && dispatcher.launcher.isWorkspaceVisible() &&
                            dispatcher.launcher.getOpenFolder() == null &&
                            !dispatcher.launcher.getWorkspace().isPageMoving() &&
                            !Popup.isShowing() && !FullScreenAdManager.getInstance(dispatcher.launcher).isShowing() &&
                            !Workspace.isSwitching) {
                        new HideAppController(dispatcher.launcher).openHideApps();
                    }
                }

                handled = swipeTriggered;
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // When pointer 0 lifts, the rows for pointers 0 and 1 are swapped so the remaining
            // finger keeps its history under its new index 0.
            if (ev.getActionIndex() == 0) {
                final float[] tmp = history[0];
                history[0] = history[1];
                history[1] = tmp;
                history[1][2] = history[0][2];
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN: {
            if (pointers >= 2) {
                // A second finger going down starts tracking while state is 0.
                detectSwipe(ev);
            }
        }
            break;
        case MotionEvent.ACTION_UP:
            reset();
            break;
        }
        return handled;
    }

    public void reset() {
        for (int i = 0; i < history.length; i++) {
            for (int j = 0; j < history[0].length; j++)
                history[i][j] = -1f;
        }
        accumulatedDy = 0;
        state = 0;
        swipeTriggered = false;
    }

    private int detectSwipe(MotionEvent ev) {
        int pointerCount = ev.getPointerCount();
        // Pointers past the fifth are ignored.
        int n = pointerCount > history.length ? history.length : pointerCount;
        if (state == 0) {
            startTracking(ev);
            return 0;
        }
        if (state == 1) {
            // all pointers must move in the same vertical direction
            int prevDir = 0; // 0 = pending, 1 = moving down the screen, -1 = moving up the screen

            for (int i = 0; i < n; i++) {
                // Screen y grows downward: with history y 300, new y 305 and a 2-pixel slop, 300 <
                // 303, so this finger moves down.
                if (history[i][1] < (ev.getY(i) - slopTouch)) {
                    if (prevDir == -1) {
                        startTracking(ev);
                        return 0;
                    }
                    prevDir = 1;
                } else if (history[i][1] > (ev.getY(i) + slopTouch)) {
                    if (prevDir == 1) {
                        startTracking(ev);
                        return 0;
                    }
                    prevDir = -1;
                }

                if (n > 1 && i > 0) {
                    final float distance = FloatMath.sqrt(dispatcher.square(ev.getX(i) - ev.getX(i - 1))
                            + dispatcher.square(ev.getY(i) - ev.getY(i - 1)));
                    // A stored spacing of about zero is filled in; otherwise a change of more than
                    // 20dp means the fingers spread or closed, and tracking restarts.
                    if (Math.abs(history[i][2]) < 0.0001f) {
                        history[i][2] = distance;
                    } else if (Math.abs(history[i][2] - distance) > distanceThreshold) {
                        startTracking(ev);
                        return 0;
                    }
                }
            }

            // now calculate the average movement in y direction
            float dy = 0;
            // Fingers that moved -10 and -14 pixels give an average dy of -12, which is added to
            // accumulatedDy.
            for (int i = 0; i < n; i++) {
                dy += ev.getY(i) - history[i][1];
            }
            dy /= n;

            // update state
            accumulatedDy += dy;
            for (int i = 0; i < n; i++) {
                history[i][0] = ev.getX(i);
                history[i][1] = ev.getY(i);
            }
            // If 20dp is 40 pixels, accumulatedDy must pass 40 (down, result 2) or -40 (up, result
            // 1).
            if (accumulatedDy > swipeThreshold) {
                return 2;
            } else if (accumulatedDy < (-swipeThreshold)) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Records the current positions and neighbour spacings as the new baseline, zeroes the
     * accumulated movement and moves to state 1.
     */
    private void startTracking(MotionEvent ev) {
        int n = ev.getPointerCount();
        for (int i = 0; i < n && i < history.length; i++) {
            history[i][0] = ev.getX(i);
            history[i][1] = ev.getY(i);
            if (i > 0) {
                history[i][2] = (float)Math.sqrt((history[i][0] - history[i - 1][0])
                        * (history[i][0] - history[i - 1][0])
                        + (history[i][1] - history[i - 1][1])
                        * (history[i][1] - history[i - 1][1]));
            }
        }
        accumulatedDy = 0f;
        state = 1;
    }
}
