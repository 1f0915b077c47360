/*
 * Shows the first rating dialog once the launcher can take it. For a page hint on a Launcher it
 * first checks launcher state, giving up or re-posting itself; after showing a page hint it
 * records the time and grows the day interval. It resets LauncherHintManager.retryCount whenever
 * it shows or gives up.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.screens.Workspace;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

final class RatingHintRunnable implements Runnable {
    final PopupType page;
    final boolean fromUser;
    final Context context;

    RatingHintRunnable(PopupType page, Context context, boolean fromUser) {
        this.page = page;
        this.context = context;
        this.fromUser = fromUser;
    }

    public void run() {
        // A null page or a non-Launcher context skips every check and shows at once.
        if (!(page == null || !(context instanceof Launcher))) {
            Launcher launcher = (Launcher) context;
            if (Workspace.inEditMode) {
                LauncherHintManager.retryCount = 0;
                return;
            } else if (launcher.isDialogShowing()) {
                LauncherHintManager.retryCount = 0;
                return;
            } else if (launcher.isDrawerOpen()) {
                LauncherHintManager.retryCount = 0;
                return;
            } else if (LauncherHintManager.retryCount >= 20) {
                LauncherHintManager.retryCount = 0;
                return;
            } else if (AppFlags.isDragging || AppFlags.isAnimating) {
                LauncherHintManager.retryCount++;
                launcher.getUiHandler().postDelayed(this, 1000);
                return;
            } else if (launcher.isBusy()) {
                LauncherHintManager.retryCount++;
                launcher.getUiHandler().postDelayed(this, 3000);
                return;
            }
        }
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitleResId(R.drawable.e4);
        builder.setCancelable(true);
        // The dismiss listener wraps the builder so the view's buttons can close this dialog.
        builder.setView(LauncherHintManager.getRatingView(context, new RatingDismissListener(this, builder), page, fromUser), 0, 0, 0, 0);
        builder.setOnCancelListener(new RatingDialogCancelListener(this));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        if (page != null) {
            PreferenceHelper.putLong(context, "pref_rating_hint_last_show_time", System.currentTimeMillis());
            int nextDayDelayInterval = PreferenceHelper.getInt2(context, "pref_rating_hint_next_day_delay_interval", LauncherHintManager.getRatingDelayDays(context));
            // Example: base 1 grows to 2, 3 and so on up to 7 with each show; a stored value above
            // 7 is cut back to 7, and 7 stays.
            if (nextDayDelayInterval < 7) {
                PreferenceHelper.putInt(context, "pref_rating_hint_next_day_delay_interval", nextDayDelayInterval + 1);
            } else if (nextDayDelayInterval > 7) {
                PreferenceHelper.putInt(context, "pref_rating_hint_next_day_delay_interval", 7);
            }
        }
        LauncherHintManager.retryCount = 0;
    }
}
