/*
 * Tries to show the share dialog, re-posting itself every second while the launcher is busy, for
 * up to 60 runs.
 */
package unnamed;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.screens.Workspace;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

final class SharePromptRunnable implements Runnable {
    final Launcher launcher;
    private int retryCount;

    SharePromptRunnable(Launcher launcher) {
        this.launcher = launcher;
        this.retryCount = 0;
    }

    public void run() {
        this.retryCount++;
        // Edit mode or a 61st run ends it; the dialog shows only when isWorkspaceReady returns
        // false, and a true result ends it too.
        if (!Workspace.inEditMode && this.retryCount <= 60) {
            if (this.launcher.isBusy()) {
                this.launcher.getUiHandler().postDelayed(this, 1000);
            } else if (!LocaleUtils.isWorkspaceReady(this.launcher)) {
                DialogUtils.showDialog(this.launcher, this.launcher.getString(R.string.a17), this.launcher.getString(R.string.a15), this.launcher.getString(R.string.a16), new SharePromptOkListener(this), this.launcher.getString(R.string.a14), null);
            }
        }
    }
}
