/*
 * Background task that re-sends the cached app-updates count (0 when none is stored) to the badge
 * through notifyAppUpdatesBadge; any error is swallowed.
 */
package unnamed;

import android.content.Context;

final class AppUpdatesCacheRunnable implements Runnable {
    final Context context;

    AppUpdatesCacheRunnable(Context context) {
        this.context = context;
    }

    public void run() {
        try {
            LauncherHintManager.notifyAppUpdatesBadge(this.context, PreferenceHelper.getInt3(this.context, "apps", "pred_app_cached_updates_count", 0));
        } catch (Throwable th) {
        }
    }
}
