package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.privacyace.GuardLockActivity;
import com.norbelor.launcher.features.privacyace.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacySecurityQuestionTest {

    @Test
    public void theSecurityQuestionIsSavedAndAskedBeforeTheUnlockTypeChanges() {
        Application app = RuntimeEnvironment.getApplication();
        AppLockManager.setPassword(app, 1, "1234");
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        activity.showFragment(activity.createSecurityQuestionFragment());
        ShadowLooper.idleMainLooper();

        ((EditText) activity.findViewById(R.id.e5)).setText("first pet");
        ((EditText) activity.findViewById(R.id.e6)).setText("rex");
        activity.findViewById(R.id.button_save_security_question).performClick();
        assertEquals("first pet", AppLockManager.getSafeQuestion(app));
        assertEquals("rex", AppLockManager.getSafeAnswer(app));

        final boolean[] confirmed = {false};
        PrivacyAppGuard.showPasswordDialog(activity, new Runnable() {
            public void run() {
                confirmed[0] = true;
            }
        });
        BaseAlertDialog dialog = (BaseAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("first pet", ((TextView) dialog.findViewById(R.id.o3)).getText().toString());
        EditText input = (EditText) dialog.findViewById(R.id.o4);
        // the lock password is not the answer
        input.setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", input.getText().toString());
        assertTrue(!confirmed[0]);
        input.setText("rex");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(confirmed[0]);
    }

    @Test
    public void anEmptyAnswerIsNotSavedWithoutConfirmation() {
        Application app = RuntimeEnvironment.getApplication();
        // with no password the activity opens the app list, whose load waits for the detect service
        // (never bound here) and would hold AsyncTask's serial queue after this test
        AppLockManager.setPassword(app, 1, "1234");
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        activity.showFragment(activity.createSecurityQuestionFragment());
        ShadowLooper.idleMainLooper();

        ((EditText) activity.findViewById(R.id.e6)).setText("");
        activity.findViewById(R.id.button_save_security_question).performClick();
        assertEquals("", AppLockManager.getSafeAnswer(app));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRecognisedFingerprintOpensTheLockedApp() {
        Application app = RuntimeEnvironment.getApplication();
        FingerprintManager fingerprints = (FingerprintManager) app.getSystemService(Context.FINGERPRINT_SERVICE);
        ShadowFingerprintManager device = Shadow.extract(fingerprints);
        device.setIsHardwareDetected(true);
        device.setDefaultFingerprints(1);
        AppLockManager.setPassword(app, 1, "1234");
        AppLockManager.setFingerprintEnabled(app, true);

        Intent intent = new Intent(app, GuardLockActivity.class)
                .putExtra(GuardLockActivity.EXTRA_PKG_NAME, "com.example.chat/com.example.chat.Main");
        GuardLockActivity activity = Robolectric.buildActivity(GuardLockActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        while (shadowApp.getNextStartedActivity() != null) {
        }

        // recognised: the page unlocks as for the right code (the guard hands over to the launcher)
        device.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        Intent next = shadowApp.getNextStartedActivity();
        assertEquals(Launcher.class.getName(), next.getComponent().getClassName());
    }
}
