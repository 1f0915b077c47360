/*
 * Runs when the install progress dialog is canceled. It reports 2 to the loader, where TimeoutTask
 * reports 1. It then removes the pending timeout so the market page is not opened later, and
 * dismisses and clears the shared dialog field.
 */
package unnamed;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final AppInstaller outer;
    final Runnable timeout;

    CancelListener(AppInstaller outer, Runnable timeout) {
        this.outer = outer;
        this.timeout = timeout;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (outer.loader != null)
            outer.loader.report(2);

        // remove delayed cancel operation
        outer.handler.removeCallbacks(timeout);

        // dismiss dialog
        DialogUtils.dismissDialog(outer.progressDialog);
        outer.progressDialog = null;
    }
}
