/*
 * Opens edit mode on a two-finger pinch-in. A second finger going down records the start points,
 * the first two-finger move records startDistance, and later moves compare the current finger
 * distance with it. If the fingers close by more than 100 pixels and neither stayed within tapSlop
 * of its start, triggerPinchAction runs once. pinchTriggered then blocks the rest of the gesture,
 * as it also does after a spread, a stationary finger or more than two pointers. Up and cancel
 * reset all state in the finally block.
 */
package unnamed;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.norbelor.launcher.App;
import com.norbelor.launcher.screens.Workspace;

class PinchGestureHandler implements GestureHandler {
    final GestureDispatcher dispatcher;
    
    private float[][] startPoints;
    private final int tapSlop;
    private int state;
    private float startDistance;
    private float lastDistance;
    private float accumulatedDistance;
    private boolean pinchTriggered;

    PinchGestureHandler(final GestureDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        // tapSlop is 10dp in pixels.
        tapSlop = DimenUtils.dipToPixels(App.getInstance(), 10.0f);
        startPoints = new float[2][3];
        state = 0;
        startDistance = 0f;
        lastDistance = 0f;
        accumulatedDistance = 0f;
        pinchTriggered = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        int pointerCount;
        boolean handled = false;
        try {
            // These early returns still pass through the finally block, so up and cancel reset
            // state even when the launcher is busy.
            if (dispatcher.launcher == null || dispatcher.launcher.isPaused() || Workspace.isSwitching
                    || !dispatcher.launcher.isInNormalMode() || dispatcher.launcher.getWorkspace().isInEditMode()) {
                return handled;
            }
            if (dispatcher.dragController != null && dispatcher.dragController.isDragging()) {
                return handled;
            }
            pointerCount = ev.getPointerCount();
            // A third finger makes this a different gesture, so the pinch is locked out until
            // reset.
            if (pointerCount > 2) {
                pinchTriggered = true;
            }
            switch (action) {
                case MotionEvent.ACTION_CANCEL: {
                    handled = false;
                }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Each new finger restarts the gesture, and only the first two pointers'
                    // positions are stored.
                    reset();
                    if (pointerCount >= 2) {
                        for (int i = 0; i < pointerCount && i < startPoints.length; i++) {
                            startPoints[i][0] = ev.getX(i);
                            startPoints[i][1] = ev.getY(i);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!pinchTriggered) {
                        reset();
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (pinchTriggered) {
                        break;
                    }

                    // A single moving finger is consumed without changing state.
                    if (pointerCount <= 1) {
                        handled = true;
                        break;
                    }

                    // The first two-finger move sets the baseline distance and returns.
                    if (pointerCount == 2 && state == 0) {
                        float x = ev.getX(1) - ev.getX(0);
                        float y = ev.getY(1) - ev.getY(0);
                        startDistance = FloatMath.sqrt((x * x) + (y * y));
                        state = 1;
                        handled = true;
                        break;
                    }

                    if (pointerCount == 2 && state == 1) {
                        float x = ev.getX(1) - ev.getX(0);
                        float y = ev.getY(1) - ev.getY(0);
                        float distance = FloatMath.sqrt((x * x) + (y * y));

                        // startDistance 500 and distance 380 give 120, above 100, so the fingers
                        // have closed far enough.
                        if (startDistance - distance > 100) {
                            for (int i = 0; i < pointerCount; i++) {
                                float d1 = (float)Math.sqrt((startPoints[i][0] - ev.getX(i))
                                        * (startPoints[i][0] - ev.getX(i))
                                        + (startPoints[i][1] - ev.getY(i))
                                        * (startPoints[i][1] - ev.getY(i)));
                                // A finger still within 10dp of its start means only one finger
                                // moved, so the gesture is blocked instead of firing.
                                if (d1 < tapSlop) {
                                    // ignore the gesture if any touch point is
                                    // close to
                                    // start point
                                    pinchTriggered = true;
                                }
                            }
                            if (!pinchTriggered) {
                                triggerPinchAction();
                                pinchTriggered = true; // ignore future motions
                                                       // in this gesture
                            }
                        } else if (distance - startDistance > 100) {
                            pinchTriggered = true; // ignore future motions in
                                                   // this gesture
                        }
                    }
                    handled = true;
                }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_OUTSIDE:
                default:
                    handled = true;
            }
        } finally {
            // Reset runs here whether the switch returned, broke or threw.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                reset();
            }
        }
        return handled;
    }

    /**
     * -1 marks start points that are not yet recorded.
     */
    public void reset() {
        for (int i = 0; i < startPoints.length; i++) {
            for (int j = 0; j < startPoints[0].length; j++)
                startPoints[i][j] = -1f;
        }
        state = 0;
        startDistance = 0f;
        lastDistance = 0f;
        accumulatedDistance = 0f;
        pinchTriggered = false;
    }

    private void triggerPinchAction() {
        // Edit mode opens only in normal mode with no search, open folder or full-screen ad
        // showing.
        if (dispatcher.launcher.isInNormalMode()
                && !DeviceUtils.isSearchShowing()
                && dispatcher.launcher.getOpenFolder() == null
                && !FullScreenAdManager.getInstance(dispatcher.launcher).isShowing()) {
            dispatcher.launcher.showEditMode((GridCellContextInfo)null);
        }
    }
}
