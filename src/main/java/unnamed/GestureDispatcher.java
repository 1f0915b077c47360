/*
 * Sends each touch event to the swipe handler first, and to the pinch handler only when the swipe
 * handler does not consume it. Both handlers read the launcher and drag controller set here.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.norbelor.launcher.Launcher;

public class GestureDispatcher {
    Launcher launcher;
    DragController dragController;

    private GestureHandler pinchHandler = new PinchGestureHandler(this);
    private GestureHandler swipeHandler = new SwipeGestureHandler(this);

    public GestureDispatcher() {
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    public void onTouchEvent(MotionEvent ev) {
        if (swipeHandler.onTouchEvent(ev)) {
            return;
        }
        
        pinchHandler.onTouchEvent(ev);
    }
    
    /**
     * A swipe up (on the dock) runs the action the user chose for the up gesture, or its default.
     */
    public void onSwipeUp(int x, int y) {
        // Does nothing until setLauncher has been called.
        if (launcher == null) {
            return;
        }
        // An empty string is the default when no action is stored; ShortcutAction.parse decides
        // what runs then.
        String stored = PreferenceManager.getDefaultSharedPreferences(launcher)
                .getString(GestureType.UP.getPrefKey(launcher), "");
        ShortcutAction.parse(launcher, GestureType.UP, stored).execute(GestureType.UP, launcher);
    }

    /**
     * Used by SwipeGestureHandler to measure the distance between fingers.
     */
    float square(float value) {
        return value * value;
    }

}
