package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The slide unlock (unlock mode 2) of a lock scene, loaded from its slide bin: a slide longer than
 * the bin's slideLen unlocks the scene, a shorter one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideUnlockTest {

    private SlideUnlockView loadSlideUnlock(final CountDownLatch unlocked) throws Exception {
        LockerApp.appContext = RuntimeEnvironment.getApplication();
        File bin = new File(ResourceLoader2.getElementPath(LockerApp.appContext, "900001"), "slide.bin");
        bin.getParentFile().mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(bin));
        // A fractional particle damping or gravity, as scenes give them, must not stop the bin from loading.
        out.writeUTF("{\"slideLen\":100,\"initmoveXchange\":[0.9],\"initmoveYchange\":[0.5]}");
        out.close();

        SlideUnlockView view = new SlideUnlockView("slide.bin");
        view.setResId("900001");
        view.runLoad(null);
        view.setUnlockListener(new ActionListener() {
            @Override
            public boolean enterScene(String sceneScript, boolean silent) {
                unlocked.countDown();
                return true;
            }
        });
        return view;
    }

    /** Down at (100, 800), then one move to (100, 800 - distance), as GameView reports them. */
    private static void slide(SlideUnlockView view, float distance) {
        TouchTracker touch = new TouchTracker();
        touch.setDragging(true);
        touch.press(100, 800, System.currentTimeMillis());
        view.onTouch(touch);
        touch.setDragging(false);
        touch.setPressed(true);
        touch.move(100, 800 - distance);
        view.onTouch(touch);
        touch.setPressed(false);
        touch.setStopped(true);
        view.onTouch(touch);
    }

    @Test
    public void aLongSlideUnlocksAndAShortOneIsRefused() throws Exception {
        CountDownLatch unlocked = new CountDownLatch(1);
        SlideUnlockView view = loadSlideUnlock(unlocked);
        float slideLen = 100 * view.getScaleX();

        slide(view, slideLen / 2);
        assertFalse(unlocked.await(300, TimeUnit.MILLISECONDS));

        slide(view, slideLen * 2);
        assertTrue(unlocked.await(5, TimeUnit.SECONDS));
    }
}
