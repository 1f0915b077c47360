package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.support.DispatchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The dice widget, added from screen edit's widget list, opens the dice popup when tapped; the
 * dice roll in its dice area, and the header's score (r2) shows the sum of the two values. The
 * "roll" link (the boost result's dice entry) opens the popup again through the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class DiceCardTest {

    @Test
    public void aTapOnTheDiceWidgetRollsTheDiceInItsPopup() throws Exception {
        // The dice art, as the downloaded archive leaves it unpacked.
        File dir = new File(DiceResourceProvider.getDiceDirPath());
        dir.mkdirs();
        for (String name : new String[] {"dice01", "dice02", "dice03", "dice04", "dice05", "dice06", "dice_blur", "dice_clear"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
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
        }
        assertTrue(dice.popup.isShowing());
        assertTrue(dice.diceGraphic.isStopped());
        assertTrue(dice.diceView.getHeight() > 0);
        int score = Integer.parseInt(((TextView) dice.rootLayout.findViewById(R.id.r2)).getText().toString());
        assertTrue("score " + score, score >= 2 && score <= 12);

        dice.popup.dismiss();
        assertNull(dice.popup);
        DispatchActivity.dispatchUri(launcher, Uri.parse("holalauncher://dispatch/launcher?func=roll"), true);
        controller.newIntent(Shadows.shadowOf(launcher).getNextStartedActivity());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(dice.popup.isShowing());
        DicePopup.destroyInstance();
    }
}
