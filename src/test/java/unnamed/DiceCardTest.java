package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.support.DispatchActivity;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import server.ReplacementServer;

/**
 * The dice widget, added from screen edit's widget list, opens the dice popup when tapped; the
 * dice art comes from the server (dice.zip, unpacked), the dice roll in its dice area, and the
 * header's score (r2) shows the sum of the two values. The "roll" link (the boost result's dice
 * entry) opens the popup again through the launcher.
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
    }

    @Test
    public void aTapOnTheDiceWidgetRollsTheDiceInItsPopup() throws Exception {
        // No art yet on this device: the popup downloads and unpacks it.
        FileUtils2.delete(new File(DiceResourceProvider.getDiceDirPath()));
        FileUtils2.delete(new File(DiceResourceProvider.getZipPath()));
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        Launcher launcher = controller.get();
        HomeTestSupport.settle(launcher);
        launcher.addWidgetToScreen(WidgetInfo.find(launcher, launcher.getResources().getInteger(R.integer.p)));
        DiceCard card = null;
        for (ThemeableWidget w : launcher.getWidgetsOnScreen()) {
            if (w instanceof DiceCard) {
                card = (DiceCard) w;
            }
        }
        assertNotNull(card);

        card.getIconView().performClick();
        DicePopup dice = DicePopup.getInstance(launcher);
        for (int i = 0; i < 600 && (dice.diceGraphic == null || !dice.diceGraphic.isStopped()); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
            if (dice.rootLayout != null && dice.rootLayout.getWidth() > 0) {
                // The dice roll into place as they are drawn.
                dice.rootLayout.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                        dice.rootLayout.getWidth(), dice.rootLayout.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            }
        }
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
        DicePopup.destroyInstance();
    }
}
