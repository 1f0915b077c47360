/*
 * Dismisses its dialog on click; used on the star dialog's close view, where a plain dismiss skips
 * the cancel statistic.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
