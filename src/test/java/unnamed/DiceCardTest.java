package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.account.LoginActivity;
import com.norbelor.launcher.support.DispatchActivity;
import com.norbelor.launcher.ui.view.scroll.NestedScrollView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import server.ReplacementServer;

/**
 * The dice widget, added from screen edit's widget list, opens the dice popup when tapped; the
 * dice art comes from the server (dice.zip, unpacked), the dice roll in its dice area, and the
 * header's score (r2) shows the sum of the two values. The "roll" link (the boost result's dice
 * entry) opens the popup again through the launcher; closed as the dice stop, it stays closed when
 * the phone is shaken. Signed in, a drag up brings the rank panel
 * (scores and friends' pages from the server, each led by the user's month rank and score) and a
 * release snaps to the dice or to the panel. Signed out, the popup's card signs in, and the popup
 * shows the user's name, in the open popup (where it keeps the month score and rank served for the
 * score sent at the sign-in, and a drag up then brings the rank panel) and from then on.
 */
@RunWith(RobolectricTestRunner.class)

public class DiceCardTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
        DicePopup.destroyInstance();
        AccountInfo.clearAccount(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aTapOnTheDiceWidgetRollsTheDiceInItsPopup() throws Exception {
        // No art yet on this device: the popup downloads and unpacks it.
        FileUtils2.delete(new File(DiceResourceProvider.getDiceDirPath()));
        FileUtils2.delete(new File(DiceResourceProvider.getZipPath()));
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        Launcher launcher = controller.get();
        DicePopup dice = rollFromTheWidget(launcher);
        assertTrue(dice.popup.isShowing());
        assertTrue(dice.diceGraphic.isStopped());
        assertTrue(dice.diceView.getHeight() > 0);
        int score = Integer.parseInt(((TextView) dice.rootLayout.findViewById(R.id.r2)).getText().toString());
        assertTrue("score " + score, score >= 2 && score <= 12);

        // A tap on a stopped die rolls again.
        android.widget.PopupWindow rolled = dice.popup;
        android.graphics.RectF die = dice.diceGraphic.getDiceBounds()[0];
        int[] at = new int[2];
        dice.diceView.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            dice.rootLayout.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, at[0] + die.centerX(), at[1] + die.centerY(), 0));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotSame(rolled, dice.popup);
        assertFalse(dice.diceGraphic.isStopped());

        dice.popup.dismiss();
        assertNull(dice.popup);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("holalauncher://dispatch/launcher?func=roll"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(DispatchActivity.class.getName(),
                launcher.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(DispatchActivity.class, link).create();
        controller.newIntent(Shadows.shadowOf(launcher).getNextStartedActivity());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(dice.popup.isShowing());
    }

    @Test
    public void closedAsTheDiceStopThePopupStaysClosedWhenThePhoneIsShakenLater() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        SensorManager sensors = (SensorManager) launcher.getSystemService(Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        DicePopup dice = rollFromTheWidget(launcher);
        // Right as the dice stop, a tap on the middle of the dice area, below them, closes the popup.
        for (android.graphics.RectF die : dice.diceGraphic.getDiceBounds()) {
            assertFalse(die.contains(dice.diceView.getWidth() / 2f, dice.diceView.getHeight() / 2f));
        }
        tap(dice.diceView);
        assertNull(dice.popup);

        // A shake a second later leaves the home screen as it is.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{25f, 0f, 9.8f}).build());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(dice.popup);
        assertNull(dice.loadingDialog);
    }

    /** Adds the dice widget to the home screen (once), taps it and runs the popup until the dice stop. */
    private static DicePopup rollFromTheWidget(Launcher launcher) throws Exception {
        HomeTestSupport.settle(launcher);
        DiceCard card = null;
        for (int i = 0; i < 2 && card == null; i++) {
            if (i > 0) {
                launcher.addWidgetToScreen(WidgetInfo.find(launcher, launcher.getResources().getInteger(R.integer.p)));
            }
            for (ThemeableWidget w : launcher.getWidgetsOnScreen()) {
                if (w instanceof DiceCard) {
                    card = (DiceCard) w;
                }
            }
        }
        assertNotNull(card);

        card.getIconView().performClick();
        DicePopup dice = DicePopup.getInstance(launcher);
        for (int i = 0; i < 600 && (dice.diceGraphic == null || !dice.diceGraphic.isStopped()); i++) {
            // The dice roll into place as they are drawn.
            runAndDraw(dice);
        }
        return dice;
    }

    private static void runAndDraw(DicePopup dice) throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(5);
        if (dice.rootLayout != null && dice.rootLayout.getWidth() > 0) {
            dice.rootLayout.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                    dice.rootLayout.getWidth(), dice.rootLayout.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    /** A finger's tap at the middle of the view as drawn. */
    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2, 0));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pressed at (x, y), moved up by dy, held still there and lifted. */
    private static void dragUp(DicePopup dice, int x, int y, int dy) throws Exception {
        long down = android.os.SystemClock.uptimeMillis();
        View root = dice.rootLayout.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x, y - dy * step / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, x, y - dy, 0));
        for (int i = 0; i < 20; i++) {
            runAndDraw(dice);
        }
    }

    /** Whether a text view showing text is drawn whole inside the panel's on-screen bounds. */
    private static boolean shownIn(View panel, View v, String text) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shownIn(panel, ((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        int[] p = new int[2];
        int[] a = new int[2];
        panel.getLocationInWindow(p);
        v.getLocationInWindow(a);
        return v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()
                && a[0] >= p[0] && a[0] + v.getWidth() <= p[0] + panel.getWidth()
                && a[1] >= p[1] && a[1] + v.getHeight() <= p[1] + panel.getHeight();
    }

    @Test
    public void signedInADragUpShowsTheRankAndAShortOneSnapsBack() throws Exception {
        AccountInfo.saveAccount(RuntimeEnvironment.getApplication(), new AccountInfo("open-10001", "open-token-10001", "10001", "token-10001"));
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        DicePopup dice = rollFromTheWidget(launcher);
        // The roll's score goes to the server, whose answer gives the month score and rank.
        TextView rank = (TextView) dice.rootLayout.findViewById(R.id.r1);
        for (int i = 0; i < 100 && "- -".equals(rank.getText().toString()); i++) {
            runAndDraw(dice);
        }
        String score = ((TextView) dice.rootLayout.findViewById(R.id.r2)).getText().toString();
        assertEquals("86 7", score + " " + rank.getText());
        // The header shows the rank beside the roll's reward badge, and still once the badge is gone.
        for (int i = 0; i < 100 && dice.bonusView.getVisibility() == View.VISIBLE; i++) {
            runAndDraw(dice);
        }
        assertTrue(shownIn(dice.headerView, dice.headerView, "7"));
        NestedScrollView panel = (NestedScrollView) dice.rootLayout.findViewById(R.id.r5);
        View strip = dice.rootLayout.findViewById(R.id.r6);
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        int firstScreen = panel.getChildAt(0).getHeight();
        // The rank panel's tab strip fills what the first screen leaves at the panel's foot.
        assertEquals(panel.getHeight() - firstScreen, strip.getHeight());

        // A short drag up on the tab strip snaps back to the dice.
        dragUp(dice, at[0] + strip.getWidth() / 2, at[1] + strip.getHeight() / 2, firstScreen / 4);
        assertEquals(0, panel.getScrollY());
        assertFalse(shownIn(panel, panel, "Ana"));

        // A long one snaps up to the rank panel: the scores page lists the server's players, and a
        // tap on the strip's right half turns to the friends' ranks.
        dragUp(dice, at[0] + strip.getWidth() / 2, at[1] + strip.getHeight() / 2, firstScreen * 2 / 3);
        assertEquals(firstScreen, panel.getScrollY());
        assertTrue(shownIn(panel, panel, "Ana") && shownIn(panel, panel, "Chen"));
        assertTrue(shownIn(panel, panel, "86") && shownIn(panel, panel, "7"));
        strip.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            dice.rootLayout.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + strip.getWidth() * 3 / 4, at[1] + strip.getHeight() / 2, 0));
        }
        for (int i = 0; i < 10; i++) {
            runAndDraw(dice);
        }
        assertTrue(shownIn(panel, panel, "Dana"));
        assertFalse(shownIn(panel, panel, "Ana"));
        assertTrue(shownIn(panel, panel, "86") && shownIn(panel, panel, "7"));
    }

    @Test
    public void signedOutTheCardSignsInAndTheHeaderShowsTheName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountInfo.clearAccount(app);
        // A device has an ANDROID_ID (the sign-in sends it); Robolectric's starts empty.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // A first visit to the popup on this install.
        DicePopup.resetVisitCount(app);
        final int[] announced = {0};
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0]++;
            }
        }, new IntentFilter(AccountHelper.ACTION_ACCOUNT_CHANGED));
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        Launcher launcher = controller.get();
        DicePopup dice = rollFromTheWidget(launcher);
        TextView signIn = (TextView) dice.rootLayout.findViewById(R.id.ig);
        for (int i = 0; i < 50 && (signIn == null || !signIn.isShown()); i++) {
            runAndDraw(dice);
            signIn = (TextView) dice.rootLayout.findViewById(R.id.ig);
        }
        assertEquals(launcher.getString(R.string.l4), signIn.getText().toString());

        tap(signIn);
        Intent login = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        controller.pause().stop();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        tap(activity.findViewById(R.id.cc));
        // Signed in, then the profile fetched: each is announced.
        for (int i = 0; i < 200 && announced[0] < 2; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        controller.restart().resume();
        // The popup left open shows the user, and its card no longer offers the sign-in.
        assertTrue(shownIn(dice.headerView, dice.headerView, "Store User"));
        // The score played signed out went to the server at the sign-in; its month score and rank
        // stay in the header once the profile has landed.
        TextView rank = (TextView) dice.rootLayout.findViewById(R.id.r1);
        for (int i = 0; i < 100 && !"7".equals(rank.getText().toString()); i++) {
            runAndDraw(dice);
        }
        assertEquals("86 7", ((TextView) dice.rootLayout.findViewById(R.id.r2)).getText() + " " + rank.getText());
        assertEquals(launcher.getString(R.string.i7), signIn.getText().toString());
        // Its rank panel comes too: a long drag up on the tab strip brings the server's players.
        NestedScrollView panel = (NestedScrollView) dice.rootLayout.findViewById(R.id.r5);
        View strip = dice.rootLayout.findViewById(R.id.r6);
        for (int i = 0; i < 20 && (!strip.isShown() || strip.getHeight() == 0); i++) {
            runAndDraw(dice);
        }
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        dragUp(dice, at[0] + strip.getWidth() / 2, at[1] + strip.getHeight() / 2, panel.getChildAt(0).getHeight() * 2 / 3);
        assertEquals(panel.getChildAt(0).getHeight(), panel.getScrollY());
        for (int i = 0; i < 100 && !shownIn(panel, panel, "Ana"); i++) {
            runAndDraw(dice);
        }
        assertTrue(shownIn(panel, panel, "Ana") && shownIn(panel, panel, "86") && shownIn(panel, panel, "7"));

        dice.popup.dismiss();
        dice = rollFromTheWidget(launcher);
        TextView name = (TextView) dice.rootLayout.findViewById(R.id.cg);
        assertTrue(name.isShown());
        assertEquals("Store User", name.getText().toString());
    }
}
