package unnamed;

import android.os.Handler;

import com.norbelor.launcher.App;
import com.norbelor.launcher.features.privacyace.LockActivity;

/**
 * Run once the app lock's permission is there (AppListFragment): on the lock activity's handler,
 * it starts the app lock's detect service, as PrivacyAppGuard does at start.
 */
class ProtectCheckTask {
    final LockActivity activity;

    ProtectCheckTask(LockActivity activity) {
        this.activity = activity;
    }

    void execute(Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    PrivacyAppGuard.startDetectService(App.getInstance());
                }
            }
        });
    }
}
