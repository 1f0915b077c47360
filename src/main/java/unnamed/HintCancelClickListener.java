/*
 * Cancel button of the default-launcher hint: closes the dialog and reports the
 * <hintKey>_hint_cancel event, the same event HintCancelListener reports on a cancel.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class HintCancelClickListener implements View.OnClickListener {
    final Dialog dialog;
    final String hintKey;

    HintCancelClickListener(Dialog dialog, String hintKey) {
        this.dialog = dialog;
        this.hintKey = hintKey;
    }

    public void onClick(View v) {
        dialog.dismiss();
        StatReporter.reportKeyed("H3L", this.hintKey + "_hint_cancel");
    }
}
