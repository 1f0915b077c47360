package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.features.privacyace.LockActivity;
import com.norbelor.launcher.features.privacyace.service.DetectService;
import com.norbelor.launcher.features.privacyace.widget.screenlock.ScreenLockView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyChooseAppsTest {

    private ServiceController<DetectService> serviceController;

    /** Stops the detect service, which ends its watch thread, and drops the singletons made for this application. */
    @After
    public void stopService() throws Exception {
        if (serviceController != null) {
            serviceController.destroy();
        }
        DetectServiceClient.instance = null;
        java.lang.reflect.Field manager = AppLockManager2.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static ScreenLockView findPattern(View view) {
        if (view instanceof ScreenLockView && view.isShown()) {
            return (ScreenLockView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ScreenLockView pattern = findPattern(((ViewGroup) view).getChildAt(i));
                if (pattern != null) {
                    return pattern;
                }
            }
        }
        return null;
    }

    /** Draws a pattern through the dots (1-9, three rows of three). */
    private static void draw(View root, int... dots) throws InterruptedException {
        ScreenLockView pattern = findPattern(root);
        assertNotNull(pattern);
        assertTrue(pattern.getWidth() > 0);
        float cellW = pattern.getWidth() / 3, cellH = pattern.getHeight() / 3;
        for (int i = 0; i < dots.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = ((dots[i] - 1) % 3) * cellW + cellW / 2, y = ((dots[i] - 1) / 3) * cellH + cellH / 2;
            pattern.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        pattern.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    @Test
    public void theChosenAppsAreLockedOnceANewPatternIsDrawnTwice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ComponentName cn = new ComponentName("com.example.mail", "com.example.mail.Main");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.mail";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.mail";
        Shadows.shadowOf(pm).installPackage(info);
        Shadows.shadowOf(pm).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(pm).addIntentFilterForActivity(cn, filter);

        // the client and the lock manager are process-wide singletons: drop those made for an earlier
        // test's application
        DetectServiceClient.instance = null;
        java.lang.reflect.Field manager = AppLockManager2.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        // Robolectric does not start a service on bindService: hand it the detect service's binder
        serviceController = Robolectric.buildService(DetectService.class).create();
        DetectService service = serviceController.get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DetectService.class),
                service.onBind(new Intent(app, DetectService.class)));

        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        // the list loads in the background and its first rows start checked; until then the
        // button only says that nothing is chosen. Once rows are there it asks for the password.
        for (int i = 0; i < 40 && !(activity.getSupportFragmentManager().findFragmentById(R.id.lock_container) instanceof LockInputFragment); i++) {
            activity.findViewById(R.id.we).performClick();
            idle();
        }
        View root = activity.getWindow().getDecorView();
        draw(root, 1, 2, 3, 6);
        draw(root, 1, 2, 3, 6);
        assertTrue(AppLockManager.isPasswordSet(app));
        assertEquals("1236", AppLockManager.getPassText(app));

        boolean locked = false;
        for (int i = 0; i < 40 && !locked; i++) {
            idle();
            locked = AppLockManager2.getInstance(app).isLockedComponent("com.example.mail", "com.example.mail.Main");
        }
        assertTrue(locked);
    }
}
