package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SourceActivityTest {

    /** A screen that tracks the home key while it is started. */
    public static class TrackingActivity extends SourceActivity {
        Activity ready;

        @Override
        public boolean shouldTrack() {
            return true;
        }

        @Override
        public void onActivityReady(Activity activity) {
            ready = activity;
        }
    }

    @Test
    public void opensAndKnowsItsSource() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SourceActivity.class).putExtra("extra_src", "push");
        SourceActivity activity = Robolectric.buildActivity(SourceActivity.class, intent).setup().get();
        assertTrue(activity.isSource("push"));
        assertFalse(activity.isSource("widget"));
        assertSame(activity, activity.getSelf());
    }

    @Test
    public void closeSystemDialogsReachesATrackingScreenOnlyWhileStarted() {
        ActivityController<TrackingActivity> controller = Robolectric.buildActivity(TrackingActivity.class).setup();
        TrackingActivity activity = controller.get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ShadowLooper.idleMainLooper();
        assertSame(activity, activity.ready);

        activity.ready = null;
        controller.pause().stop();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.ready == null);
    }
}
