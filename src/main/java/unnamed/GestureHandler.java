/*
 * Returns true when the handler consumes the touch event.
 */
package unnamed;

import android.view.MotionEvent;

interface GestureHandler {
    boolean onTouchEvent(MotionEvent ev);
}
