/*
 * Positive button of the share prompt: starts SharePictureActivity from the runnable's launcher
 * with the argument "2".
 */
package unnamed;

import android.content.DialogInterface;

import com.norbelor.launcher.support.SharePictureActivity;

class SharePromptOkListener implements DialogInterface.OnClickListener {
    final SharePromptRunnable outer;

    SharePromptOkListener(SharePromptRunnable sharePromptRunnable) {
        this.outer = sharePromptRunnable;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharePictureActivity.start(this.outer.launcher, "2");
    }
}
