/*
 * Cancel listener of the first rating dialog from RatingHintRunnable: reports statistic 3 under L6
 * when that runnable has a page, L5 otherwise, and saves no result.
 */
package unnamed;

import android.content.DialogInterface;

class RatingDialogCancelListener implements DialogInterface.OnCancelListener {
    final RatingHintRunnable outer;

    RatingDialogCancelListener(RatingHintRunnable outer) {
        this.outer = outer;
    }

    public void onCancel(DialogInterface dialog) {
        if (outer.page != null) {
            StatReporter.reportKeyed("L6", 3);
        } else {
            StatReporter.reportKeyed("L5", 3);
        }
    }
}
