package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BoostResultPopupTest {

    private static int screenOffReceivers(Application app) {
        int n = 0;
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof ScreenOffReceiver) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theBoostResultPopupClosesWhenTheScreenTurnsOff() {
        Application app = RuntimeEnvironment.getApplication();
        BoostResultPopup.show(app);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screenOffReceivers(app));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screenOffReceivers(app));
    }
}
