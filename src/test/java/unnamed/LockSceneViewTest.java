package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL locker view: touches on its GameView reach the scene, and a scene that routes its unlock
 * script unlocks the view.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSceneViewTest {

    /** A scene that unlocks on a finished touch below y 400, as a slide-up unlock would. */
    static class SwipeScene extends ViewState {
        final List<String> seen = new ArrayList<String>();

        public void setActive(boolean active) { seen.add("active " + active); }
        public boolean onTouchEvent(TouchTracker t) {
            if (t.isStopped()) {
                seen.add("up");
                if (t.getStartPoint().y > 400) {
                    ActivityRouter.route("onUrgentKeyOk.");
                }
            } else {
                seen.add("down");
            }
            return true;
        }
        public boolean onKeyEvent(int keyCode, KeyEvent event) { return false; }
        public void draw(GL10 gl, GlCanvas canvas) { }
        public void update() { }
        public void onAttach() { seen.add("attach"); }
        public void onPause() { }
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void touchesReachTheSceneAndItsRouteUnlocks() {
        final int[] unlocked = new int[1];
        SwipeScene scene = new SwipeScene();
        LockSceneView view = new LockSceneView(RuntimeEnvironment.getApplication(), scene, true);
        view.setListener(new LockerListener() {
            @Override
            public void onUnlock(LockerView v) {
                unlocked[0]++;
            }
        });
        ActivityRouter.getInstance().refresh();
        view.setActive(true);
        assertTrue(view.isActive());

        tap(view.getChildAt(0), 100, 100);
        assertEquals(0, unlocked[0]);
        tap(view.getChildAt(0), 100, 600);
        assertEquals(1, unlocked[0]);
        assertEquals("[attach, active true, down, up, down, up]", scene.seen.toString());

        view.release();
        assertFalse(view.isActive());
        assertEquals("active false", scene.seen.get(scene.seen.size() - 1));
        ActivityRouter.route("onUrgentKeyOk.");
        assertEquals(1, unlocked[0]);
    }
}
