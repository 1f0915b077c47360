/*
 * Puts a count on the club shortcut badge; notifyClubBadge builds it with the launcher it sees at
 * that moment and posts it through the shared state.
 */
package unnamed;

import android.content.ComponentName;

import com.norbelor.launcher.support.ClubActivity;

import java.lang.ref.WeakReference;

final class ClubBadgeRunnable implements Runnable {
    final WeakReference<LauncherCallbacks> launcherRef;
    final LauncherCallbacks launcher;
    final int badgeCount;

    ClubBadgeRunnable(LauncherCallbacks launcher, WeakReference<LauncherCallbacks> launcherRef, int badgeCount) {
        this.launcher = launcher;
        this.launcherRef = launcherRef;
        this.badgeCount = badgeCount;
    }

    public void run() {
        // The count is dropped unless that launcher is non-null and still the weak reference's
        // referent.
        if (this.launcher == this.launcherRef.get() && this.launcher != null) {
            this.launcher.bindItemCount(new NotificationKey(ShortcutType.APP, new ComponentName("launcher.samsung.galaxy.s7.edge.s8.theme", ClubActivity.class.getName())), this.badgeCount);
        }
    }
}
