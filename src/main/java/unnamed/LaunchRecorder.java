/*
 * Runs apart from the launch itself. When the launched component's package passes
 * PrivacyAppGuard.shouldDetect, it adds one to that package's stored launch count and records the
 * package and intent in PrivacyAppGuard's static state. shouldDetect returns false once the count
 * reaches 3, so this happens at most three times per package.
 */
package unnamed;

import android.content.Intent;

import com.norbelor.launcher.App;

final class LaunchRecorder implements Runnable {
    final Intent intent;

    LaunchRecorder(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void run() {
        if (intent != null && intent.getComponent() != null &&
                intent.getComponent().getPackageName() != null) {
            String packageName = intent.getComponent().getPackageName();
            if (PrivacyAppGuard.shouldDetect(packageName)) {
                int launchCount = AppLockManager.getOpenProtectPkgTimes(App.getInstance(), packageName);
                AppLockManager.setOpenProtectPkgTimes(App.getInstance(), packageName, launchCount + 1);
                PrivacyAppGuard.sBlocked = true;
                PrivacyAppGuard.sBlockedIntent = intent;
                PrivacyAppGuard.setSocialAppPkg(packageName);
            }
        }
    }
}
