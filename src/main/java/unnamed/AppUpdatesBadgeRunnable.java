/*
 * Puts an app-updates count on the app-list shortcut badge; notifyAppUpdatesBadge builds it and
 * posts it through the app's shared state.
 */
package unnamed;

import android.content.ComponentName;

import com.norbelor.launcher.component.apps.activity.AppListActivity;

import java.lang.ref.WeakReference;

final class AppUpdatesBadgeRunnable implements Runnable {
    final WeakReference<LauncherCallbacks> launcherRef;
    final int badgeCount;
    final LauncherCallbacks launcher;

    AppUpdatesBadgeRunnable(LauncherCallbacks launcher, WeakReference<LauncherCallbacks> launcherRef, int badgeCount) {
        this.launcher = launcher;
        this.launcherRef = launcherRef;
        this.badgeCount = badgeCount;
    }

    public void run() {
        // Runs only if the launcher captured at creation is non-null and still the weak
        // reference's referent; otherwise the count is dropped.
        if (this.launcher == this.launcherRef.get() && this.launcher != null) {
            this.launcher.bindItemCount(new NotificationKey(ShortcutType.APP, new ComponentName("launcher.samsung.galaxy.s7.edge.s8.theme", AppListActivity.class.getName())), this.badgeCount);
        }
    }
}
