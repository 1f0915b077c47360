package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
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

import java.util.ArrayList;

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
        // the app is added once the home screen is there, so its icon stands on the workspace
        Launcher launcher = HomeTestSupport.startLauncher();
        ComponentName cn = HomeTestSupport.addApp(launcher, "com.example.mail");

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

        // a tap on the locked app's icon shows the lock instead of opening the app
        View icon = HomeTestSupport.viewOf(launcher, cn);
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
        }
        icon.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LockDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /**
     * Opens the hidden apps as the two-finger swipe does: the group opens as a folder and the app
     * picker over it, with the hidden apps chosen; the picker hands back the given apps.
     */
    private static void chooseHiddenApps(Launcher launcher, int hidden, ComponentName... chosen) throws Exception {
        new HideAppController(launcher).openHideApps();
        HomeTestSupport.settle(launcher);
        UserFolder group = (UserFolder) launcher.getOpenFolder();
        assertEquals(hidden, UserFolder.getListView(group).getAdapter().getCount());
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppListExMultiple.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(hidden, picker.intent.getParcelableArrayListExtra("intent_existing_intent").size());
        ArrayList<Intent> list = new ArrayList<Intent>();
        for (ComponentName cn : chosen) {
            list.add(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn));
        }
        Shadows.shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("intent_list", list));
        HomeTestSupport.settle(launcher);
        assertEquals(chosen.length, UserFolder.getListView(group).getAdapter().getCount());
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

        chooseHiddenApps(launcher, 0, chat, maps);
        assertNull(HomeTestSupport.viewOf(launcher, chat));
        assertNull(HomeTestSupport.viewOf(launcher, maps));
        assertEquals(2, hiddenRows(launcher));
        assertEquals(2, launcher.getModel().hiddenItems.size());
        // the app list (AppsContentView) leaves them out too: mail alone stays
        assertEquals(1, launcher.getModel().getAllApps().size());

        // chat is taken off the list: it comes back, maps stays hidden
        chooseHiddenApps(launcher, 2, maps);
        assertNotNull(HomeTestSupport.viewOf(launcher, chat));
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
