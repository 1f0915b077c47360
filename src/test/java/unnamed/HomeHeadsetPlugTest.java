package unnamed;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * While the launcher runs, plugging a headset in shows the headset tip with recommended apps.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHeadsetPlugTest {

    @Test
    public void headsetPlugShowsTheTip() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher();
        RecommendAppHelper.popup = null;
        launcher.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // Only the delivery runs: the tip's window-root animation is more than Robolectric's view
        // animation runner can step.
        for (int i = 0; i < 20 && RecommendAppHelper.popup == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(RecommendAppHelper.popup);
    }
}
