/*
 * Background task that re-sends the cached club count (0 when unset) to the club badge; errors are
 * swallowed.
 */
package unnamed;

import android.content.Context;

final class ClubCountLoadRunnable implements Runnable {
    final Context context;

    ClubCountLoadRunnable(Context context) {
        this.context = context;
    }

    public void run() {
        try {
            LauncherHintManager.notifyClubBadge(this.context, PreferenceHelper.getInt2(this.context, "pref_hola_club_count", 0));
        } catch (Throwable th) {
        }
    }
}
