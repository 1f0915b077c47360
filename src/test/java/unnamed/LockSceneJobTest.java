package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dormetix.charging.FlockerMainActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * The lock scene (LockScene in the GL locker view of FlockerMainActivity, opened with charging
 * false as the common locker is) loads its scene from the scene's bins — the
 * root bean, an element and the unlock script — draws it, and its slide unlock closes the locker;
 * a short slide is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSceneJobTest {

    private static void writeBin(File dir, String name, String json) throws Exception {
        dir.mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, name)));
        out.writeUTF(json);
        out.close();
    }

    private static void slide(View gameView, float distance) {
        long t = SystemClock.uptimeMillis();
        gameView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 900, 0));
        gameView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 900 - distance, 0));
        gameView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 900 - distance, 0));
    }

    @Test
    public void sceneLoadsFromItsBinsDrawsAndASlideUnlocks() throws Exception {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        File dir = new File(ResourceLoader2.getSceneDir(GlobalParams.minVolume));
        writeBin(dir, "root.bin", "{\"defElementList\":{\"list\":[{\"fileName\":\"deco.bin\",\"type\":9510}]},"
                + "\"newUnLockFileName\":\"unlock.bin\"}");
        writeBin(dir, "deco.bin", "{\"objType\":9510,\"name\":\"deco\",\"x\":100,\"y\":200,\"topDown\":true,"
                + "\"positiveFileName\":\"deco.png\"}");
        FileOutputStream png = new FileOutputStream(new File(dir, "deco.png"));
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        writeBin(dir, "unlock.bin", "{\"mode\":2,\"bean\":\"slide.bin\"}");
        writeBin(dir, "slide.bin", "{\"slideLen\":100}");

        SceneConfig.setCurScene(RuntimeEnvironment.getApplication(), "scene");
        Activity activity = Robolectric.buildActivity(FlockerMainActivity.class,
                new Intent().putExtra("charging", false)).setup().get();
        LockSceneView view = (LockSceneView) ((ViewGroup) activity.findViewById(R.id.e7)).getChildAt(0);

        final List<String> calls = new ArrayList<String>();
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, a) -> {
                    // colours as "glColor4f r g b" in 0..255
                    calls.add(method.getName().equals("glColor4f")
                            ? "glColor4f " + Math.round((Float) a[0] * 255) + " " + Math.round((Float) a[1] * 255)
                                    + " " + Math.round((Float) a[2] * 255)
                            : method.getName());
                    return null;
                });
        GLRenderer renderer = view.getRenderer();
        LockScene scene = (LockScene) renderer.getViewState();
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 480, 800);
        // Frames 0 -> 2 -> 3 start the load and draw the loading bar (0xff2f8a12); once the load
        // is over (SceneLoadTask.onPostExecute) the scene runs and draws its elements instead.
        String loadingBar = "glColor4f 47 138 18";
        long until = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            calls.clear();
            renderer.onDrawFrame(gl);
        } while (calls.contains(loadingBar) && System.currentTimeMillis() < until);
        assertFalse(calls.contains(loadingBar));
        assertTrue(calls.contains("glDrawArrays"));
        assertNotNull(scene.findElementByType(9510));
        assertTrue(scene.findElementByType(9002) instanceof SlideUnlockView);

        float slideLen = 100 * GlobalParams.widthScale;
        slide(view.getChildAt(0), slideLen / 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        slide(view.getChildAt(0), slideLen * 2);
        until = System.currentTimeMillis() + 5000;
        while (!activity.isFinishing() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPoolRunsEveryJobOfAQuickBurst() throws Exception {
        // One thread and a backlog of 12, as the scene's loaders make; twenty jobs come faster
        // than the thread wakes, so its queue of ten fills while it still counts as idle.
        DaemonPool pool = new DaemonPool(1, 12);
        final AtomicInteger ran = new AtomicInteger();
        for (int i = 0; i < 20; i++) pool.post(null, request -> ran.incrementAndGet());
        ThemeStoreListsTest.waitFor(() -> ran.get() == 20);
        pool.shutdown();
        assertEquals(20, ran.get());
    }
}
