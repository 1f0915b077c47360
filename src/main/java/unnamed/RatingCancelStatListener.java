/*
 * Cancel listener of the star dialog: reports statistic 3 under L6 with a page or L5 without; it
 * saves no result, so a back cancel does not stop later hints.
 */
package unnamed;

import android.content.DialogInterface;

final class RatingCancelStatListener implements DialogInterface.OnCancelListener {
    final PopupType page;

    RatingCancelStatListener(PopupType page) {
        this.page = page;
    }

    public void onCancel(DialogInterface dialog) {
        if (this.page != null) {
            StatReporter.reportKeyed("L6", Integer.valueOf(3));
        } else {
            StatReporter.reportKeyed("L5", Integer.valueOf(3));
        }
    }
}
