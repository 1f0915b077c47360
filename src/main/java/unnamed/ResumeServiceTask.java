/*
 * Runs on the main thread through LauncherHandler. When protection is active, it sends
 * DetectService the resume action and obtains the DetectServiceClient instance for the launcher.
 */
package unnamed;

import android.content.Intent;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.privacyace.service.DetectService;

final class ResumeServiceTask implements Runnable {
    final Launcher launcher;

    ResumeServiceTask(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        if (PrivacyAppGuard.isProtectActive() && AppLockManager.isProtectEnabled(App.getInstance())) {
            Intent intent = new Intent(launcher, DetectService.class);
            intent.setAction("action_hola_launcher_doresume");
            launcher.startService(intent);
            DetectServiceClient.getInstance(launcher);
        }
    }
}
