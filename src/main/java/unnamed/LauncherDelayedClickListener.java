/*
 * The positive button schedules LauncherDelayedRunnable 3 s later on the launcher's UI handler;
 * other buttons just close the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.norbelor.launcher.Launcher;

final class LauncherDelayedClickListener implements DialogInterface.OnClickListener {
    Launcher launcher;
    private LauncherDelayedRunnable rannable;

    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The runnable is reused so removeCallbacks cancels a pending run and repeated presses
            // restart the delay; launcher must be set before a positive click.
            if (rannable == null) {
                rannable = new LauncherDelayedRunnable(this);
            }
            launcher.getUiHandler().removeCallbacks(rannable);
            launcher.getUiHandler().postDelayed(rannable, 3000);
        } else {
            dialog.dismiss();
        }
    }
}
