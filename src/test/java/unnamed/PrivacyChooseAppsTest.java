package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.component.choiceapps.AppListExMultiple;
import com.norbelor.launcher.features.folder.UserFolder;
import com.norbelor.launcher.features.privacyace.LockActivity;
import com.norbelor.launcher.features.privacyace.service.DetectService;
import com.norbelor.launcher.support.settings.HideAppsSettingsActivity;
import com.norbelor.launcher.features.privacyace.widget.screenlock.ScreenLockView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyChooseAppsTest {

    private ServiceController<DetectService> serviceController;

    /** Stops the detect service, which ends its watch thread, and drops the singletons made for this application. */
    @After
    public void stopService() throws Exception {
        stopDetectService(serviceController);
    }

    /**
     * Hands the lock's client a new detect service, as Robolectric does not start one on bindService;
     * the client and the lock manager are process-wide singletons, so those made for an earlier
     * test's application are dropped first.
     */
    public static ServiceController<DetectService> bindDetectService(Application app) throws Exception {
        stopDetectService(null);
        ServiceController<DetectService> controller = Robolectric.buildService(DetectService.class).create();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DetectService.class),
                controller.get().onBind(new Intent(app, DetectService.class)));
        return controller;
    }

    public static void stopDetectService(ServiceController<DetectService> controller) throws Exception {
        if (controller != null) {
            controller.destroy();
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

    public static ScreenLockView findPattern(View view) {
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

    /** Draws a pattern through the dots (1-9, three rows of three), touching the window where the pad is drawn. */
    public static void draw(View root, int... dots) throws InterruptedException {
        ScreenLockView pattern = findPattern(root);
        assertNotNull(pattern);
        assertTrue(pattern.getWidth() > 0 && pattern.getHeight() > 0);
        int[] at = new int[2];
        pattern.getLocationInWindow(at);
        float cellW = pattern.getWidth() / 3, cellH = pattern.getHeight() / 3;
        for (int i = 0; i < dots.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = at[0] + ((dots[i] - 1) % 3) * cellW + cellW / 2, y = at[1] + ((dots[i] - 1) / 3) * cellH + cellH / 2;
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    @Test
    public void theChosenAppsAreLockedOnceANewPatternIsDrawnTwice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app is added once the home screen is there, so its icon stands on the workspace
        Launcher launcher = HomeTestSupport.startLauncher();
        ComponentName cn = HomeTestSupport.addApp(launcher, "com.example.mail");

        serviceController = bindDetectService(app);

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

        // a tap on the locked app's icon shows the lock instead of opening the app; a wrong pattern
        // starts nothing, the right one starts the app
        View icon = HomeTestSupport.viewOf(launcher, cn);
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
        }
        tap(launcher.getWindow().getDecorView(), icon);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LockDialog && ShadowDialog.getLatestDialog().isShowing());
        View lock = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Robolectric leaves a dialog's window hidden: show it as the window manager does
        lock.getViewRootImpl().dispatchAppVisibility(true);
        idle();
        draw(lock, 1, 2, 3);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        draw(lock, 1, 2, 3, 6);
        assertEquals(cn, Shadows.shadowOf(app).getNextStartedActivity().getComponent());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Taps the view where it is drawn in the window of root. */
    public static void tap(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0));
        ShadowLooper.idleMainLooper();
    }

    private static View iconOf(View view, ComponentName cn) {
        if (view.getTag() instanceof LaunchableItem && cn.equals(((LaunchableItem) view.getTag()).getIntent().getComponent())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View icon = iconOf(((ViewGroup) view).getChildAt(i), cn);
            if (icon != null) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Opens the hidden apps as the two-finger swipe does: the group opens as a folder and the app
     * picker over it, where the hidden apps show chosen; a tap on each given app chooses or
     * unchooses it, and Back hands the chosen apps to the launcher.
     */
    private static void chooseHiddenApps(Launcher launcher, int hidden, int chosen, ComponentName... tapped) throws Exception {
        new HideAppController(launcher).openHideApps();
        HomeTestSupport.settle(launcher);
        UserFolder group = (UserFolder) launcher.getOpenFolder();
        assertEquals(hidden, UserFolder.getListView(group).getAdapter().getCount());
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
        AppListExMultiple list = Robolectric.buildActivity(AppListExMultiple.class, picker.intent).setup().get();
        idle();
        View root = list.getWindow().getDecorView();
        for (ComponentName cn : tapped) {
            View icon = iconOf(root, cn);
            // once apps are hidden, the tapped ones are hidden ones
            assertEquals(hidden > 0, icon.isSelected());
            tap(root, icon);
        }
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
        Shadows.shadowOf(launcher).receiveResult(picker.intent, Shadows.shadowOf(list).getResultCode(), Shadows.shadowOf(list).getResultIntent());
        HomeTestSupport.settle(launcher);
        assertEquals(chosen, UserFolder.getListView(group).getAdapter().getCount());
        group.close();
        HomeTestSupport.settle(launcher);
    }

    private static int hiddenRows(Launcher launcher) {
        Cursor c = launcher.getContentResolver().query(AppHideListContract.getAppHideListUri(false), null, null, null, null);
        int rows = c.getCount();
        c.close();
        return rows;
    }

    @Test
    public void appsChosenToHideLeaveTheHomeScreenAndAnUnchosenOneComesBack() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher("com.example.mail");
        ComponentName chat = HomeTestSupport.addApp(launcher, "com.example.chat");
        ComponentName maps = HomeTestSupport.addApp(launcher, "com.example.maps");
        assertNotNull(HomeTestSupport.viewOf(launcher, chat));

        chooseHiddenApps(launcher, 0, 2, chat, maps);
        assertNull(HomeTestSupport.viewOf(launcher, chat));
        assertNull(HomeTestSupport.viewOf(launcher, maps));
        assertEquals(2, hiddenRows(launcher));
        assertEquals(2, launcher.getModel().hiddenItems.size());
        // the app list (AppsContentView) leaves them out too: mail alone stays
        assertEquals(1, launcher.getModel().getAllApps().size());

        // chat is unchosen: it comes back on the home screen and in the app list, maps stays hidden
        chooseHiddenApps(launcher, 2, 1, chat);
        assertNotNull(HomeTestSupport.viewOf(launcher, chat));
        assertEquals(2, launcher.getModel().getAllApps().size());
        assertNull(HomeTestSupport.viewOf(launcher, maps));
        assertEquals(1, hiddenRows(launcher));
        assertFalse(launcher.getModel().hasComponent(chat));

        // a password for the hidden apps: the switch is saved, and the list asks for the password
        LauncherPrefs.setHideAppsPass(launcher, "1234");
        HideAppsSettingsActivity settings = Robolectric.buildActivity(HideAppsSettingsActivity.class).setup().get();
        CheckBox passEnable = (CheckBox) ((ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        passEnable.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("settings_hideapps_pass_enable", false));
        new HideAppController(launcher).openHideApps();
        HomeTestSupport.settle(launcher);
        assertNull(launcher.getOpenFolder());
        assertTrue(HideAppController.lockView.isShown());
        passEnable.performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("settings_hideapps_pass_enable", true));
    }
}
