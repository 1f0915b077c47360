package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.norbelor.launcher.HomeTestSupport;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.cleaner.CleaningView;
import com.norbelor.launcher.features.feedfalls.activity.FeedfallsWebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher's flag-23 functions: "boost" (the boost shortcut, DispatchActivity's launcher uri)
 * runs the clean over the home screen and BoostResultReceiver takes its result; "holazine" opens
 * the article at "url".
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherFuncIntentTest {

    private static Intent func(String func) {
        return new Intent(RuntimeEnvironment.getApplication(), Launcher.class).putExtra("flag", 23).putExtra("func", func);
    }

    @Test
    public void boostCleansAndItsResultIsTaken() throws Exception {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        HomeTestSupport.settle(controller.get());
        controller.newIntent(func("boost"));
        assertTrue(CleanController.startTime > 0);
        assertTrue(CleaningView.isRunning());
        for (int i = 0; i < 300 && CleanController.startTime > 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertFalse(CleaningView.isRunning());
        // Both the boost and its animation reported with the run's token.
        assertEquals(-1, CleanController.startTime);
    }

    @Test
    public void holazineOpensTheUrl() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                func("holazine").putExtra("url", "http://news.example/a.html")).setup().get();
        HomeTestSupport.settle(launcher);
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(FeedfallsWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://news.example/a.html", started.getStringExtra("extra_url"));
    }
}
