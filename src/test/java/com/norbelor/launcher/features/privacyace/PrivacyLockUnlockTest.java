package com.norbelor.launcher.features.privacyace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.privacyace.widget.numberlock.NumberLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppLockManager;

@RunWith(RobolectricTestRunner.class)
public class PrivacyLockUnlockTest {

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

    @Test
    public void theGuardLockRefusesAWrongPasswordAndOpensOnTheRightOne() {
        Application app = RuntimeEnvironment.getApplication();
        AppLockManager.setPassword(app, 1, "1234");
        Intent intent = new Intent(app, GuardLockActivity.class)
                .putExtra("extra_src", "extra_src_detect_service")
                .putExtra(GuardLockActivity.EXTRA_PKG_NAME, "com.example.chat/com.example.chat.Main");
        GuardLockActivity activity = Robolectric.buildActivity(GuardLockActivity.class, intent).setup().get();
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
}
