package com.norbelor.launcher.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A push notification's tap comes to DispatchActivity, which opens the intent it carries, unless
 * that names an unexported activity of this app, and then finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDispatchActivityTest {

    private static Activity dispatch(Intent target) {
        Intent intent = new Intent("launcher.samsung.galaxy.s7.edge.s8.theme.action.GCM_NOTIFICATION_ACTION")
                .putExtra("intent", target).putExtra("statKey", "test");
        return Robolectric.buildActivity(DispatchActivity.class, intent).setup().get();
    }

    @Test
    public void notificationIntentOpensOnlyWhatMayBeOpened() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        Activity activity = dispatch(new Intent(Intent.ACTION_MAIN).setComponent(mail));
        assertEquals(mail, Shadows.shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());

        Activity refused = dispatch(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.norbelor.launcher.support.settings.HeadSetPlugSettingsActivity"));
        assertNull(Shadows.shadowOf(refused).getNextStartedActivity());
    }
}
