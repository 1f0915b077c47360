package com.norbelor.launcher.features.privacyace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.privacyace.service.AppInfo;
import com.norbelor.launcher.features.privacyace.service.DetectService;
import com.norbelor.launcher.features.privacyace.widget.numberlock.NumberLockView;
import com.norbelor.launcher.features.privacyace.widget.screenlock.ScreenLockView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;
import server.ReplacementServer;
import unnamed.AppLockManager;
import unnamed.AppLockManager2;
import unnamed.ConfigManager;
import unnamed.DetectServiceClient;
import unnamed.LockDialog;
import unnamed.PrivacyChooseAppsTest;

@RunWith(RobolectricTestRunner.class)
public class PrivacyLockUnlockTest {

    private ServiceController<DetectService> detectService;

    @After
    public void stopService() throws Exception {
        PrivacyChooseAppsTest.stopDetectService(detectService);
    }

    private static NumberLockView findPad(View view) {
        if (view instanceof NumberLockView) {
            return (NumberLockView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberLockView pad = findPad(((ViewGroup) view).getChildAt(i));
                if (pad != null) {
                    return pad;
                }
            }
        }
        return null;
    }

    private static void type(NumberLockView pad, String digits) {
        for (char c : digits.toCharArray()) {
            pad.press(String.valueOf(c));
        }
        ShadowLooper.idleMainLooper();
    }

    private static void addFingerprintSensor(Application app) {
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
    }

    /** Draws the window as the screen shows it and keeps the picture in the given file. */
    private static Bitmap shoot(View decor, String file) throws Exception {
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        FileOutputStream png = new FileOutputStream(file);
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        return shot;
    }

    /** The lock over a chat app, as the lock service opens it, with the given password type and password. */
    private static GuardLockActivity openLock(Application app, int type, String password) {
        AppLockManager.setPassword(app, type, password);
        Intent intent = new Intent(app, GuardLockActivity.class)
                .putExtra("extra_src", "extra_src_detect_service")
                .putExtra(GuardLockActivity.EXTRA_PKG_NAME, "com.example.chat/com.example.chat.Main");
        return Robolectric.buildActivity(GuardLockActivity.class, intent).setup().get();
    }

    @Test
    public void theGuardLockRefusesAWrongPasswordAndOpensOnTheRightOne() {
        Application app = RuntimeEnvironment.getApplication();
        GuardLockActivity activity = openLock(app, 1, "1234");
        assertEquals("com.example.chat/com.example.chat.Main", activity.getTargetName());
        NumberLockView pad = findPad(activity.getWindow().getDecorView());
        assertNotNull(pad);

        ShadowApplication shadowApp = Shadows.shadowOf(app);
        while (shadowApp.getNextStartedActivity() != null) {
        }
        type(pad, "1111");
        assertNull(shadowApp.getNextStartedActivity());

        // unlocked: the guard hands over to the launcher (LockLoginFragment.handleUnlock)
        type(pad, "1234");
        Intent next = shadowApp.getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Launcher.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theGuardLockTakesThePatternUnderItsPagerStrip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the served config shows the lock's pager (adc 100) under the pad
        ReplacementServer server = ReplacementServer.startForApp();
        try {
            ConfigManager.getInstance(app).expireConfigTime(app);
            ConfigManager.getInstance(app).getOrCreateAdConfig(app);
            for (int i = 0; i < 100 && TextUtils.isEmpty(ConfigManager.getAdConfig(app).getFbKey("lock")); i++) {
                Thread.sleep(100);
            }
        } finally {
            server.stop();
        }
        GuardLockActivity activity = openLock(app, 0, "1236");
        assertTrue(((ViewGroup) activity.findViewById(R.id.e0)).getChildAt(0).getHeight() > 0);

        ShadowApplication shadowApp = Shadows.shadowOf(app);
        while (shadowApp.getNextStartedActivity() != null) {
        }
        PrivacyChooseAppsTest.draw(activity.getWindow().getDecorView(), 1, 2, 3, 6);
        assertEquals(Launcher.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withoutFingerprintHardwareNothingCoversThePattern() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GuardLockActivity activity = openLock(app, 0, "1236");
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        Bitmap shot = shoot(decor, "target/privacy-guard-lock.png");

        // the fingerprint preference is on (its default), but this device reads no fingerprint: the
        // middle column's dots (5, 8) are drawn as the left column's (4, 7) are
        ScreenLockView pattern = PrivacyChooseAppsTest.findPattern(decor);
        int[] at = new int[2];
        pattern.getLocationInWindow(at);
        float cellW = pattern.getWidth() / 3f, cellH = pattern.getHeight() / 3f;
        for (int row = 1; row <= 2; row++) {
            int y = (int) (at[1] + row * cellH + cellH / 2);
            assertEquals(Integer.toHexString(shot.getPixel((int) (at[0] + cellW / 2), y)),
                    Integer.toHexString(shot.getPixel((int) (at[0] + cellW * 1.5f), y)));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withAFingerprintSensorTheMarkLeavesThePatternFreeAndTellsItsHint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addFingerprintSensor(app);
        GuardLockActivity activity = openLock(app, 0, "5698");
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        View mark = activity.findViewById(R.id.e1);
        assertTrue(mark.isShown());
        shoot(decor, "target/privacy-guard-lock-fingerprint.png");

        // a tap at the drawn mark shows its hint
        PrivacyChooseAppsTest.tap(decor, mark);
        assertEquals(app.getString(R.string.zc), ShadowToast.getTextOfLatestToast());

        ShadowApplication shadowApp = Shadows.shadowOf(app);
        while (shadowApp.getNextStartedActivity() != null) {
        }
        PrivacyChooseAppsTest.draw(decor, 5, 6, 9, 8);
        assertEquals(Launcher.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withAFingerprintSensorTheHomeLockDialogTakesThePattern() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addFingerprintSensor(app);
        Launcher launcher = HomeTestSupport.startLauncher();
        ComponentName mail = HomeTestSupport.addApp(launcher, "com.example.mail");
        detectService = PrivacyChooseAppsTest.bindDetectService(app);
        AppLockManager.setPassword(app, 0, "5698");
        AppLockManager.setProtectEnabled(app, true);
        AppInfo info = new AppInfo();
        info.packageName = mail.getPackageName();
        AppLockManager2.getInstance(app).lockApp(info);
        // the lock's client binds the service on a thread of its own
        for (int i = 0; i < 100 && !DetectServiceClient.getInstance(app).checkPackage(mail.getPackageName()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // a tap on the locked app's icon opens the lock dialog over the home screen
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        while (shadowApp.getNextStartedActivity() != null) {
        }
        PrivacyChooseAppsTest.tap(launcher.getWindow().getDecorView(), HomeTestSupport.viewOf(launcher, mail));
        assertNull(shadowApp.getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LockDialog && dialog.isShowing());
        View lock = dialog.getWindow().getDecorView();
        // Robolectric leaves a dialog's window hidden: show it as the window manager does
        lock.getViewRootImpl().dispatchAppVisibility(true);
        ShadowLooper.idleMainLooper();
        shoot(lock, "target/privacy-home-lock-fingerprint.png");
        View mark = lock.findViewById(R.id.e1);
        assertTrue(mark.isShown());
        PrivacyChooseAppsTest.tap(lock, mark);
        assertEquals(app.getString(R.string.zc), ShadowToast.getTextOfLatestToast());

        PrivacyChooseAppsTest.draw(lock, 1, 2, 3);
        assertNull(shadowApp.getNextStartedActivity());
        PrivacyChooseAppsTest.draw(lock, 5, 6, 9, 8);
        assertEquals(mail, shadowApp.getNextStartedActivity().getComponent());
        dialog.dismiss();
    }
}
