/*
 * Handed to the rating view so its buttons can close the dialog the builder created; before create
 * there is no dialog and nothing happens.
 */
package unnamed;

import android.widget.PopupWindow;

class RatingDismissListener implements PopupWindow.OnDismissListener {
    final RatingHintRunnable outer;
    final DialogBuilder dialog;

    RatingDismissListener(RatingHintRunnable outer, DialogBuilder dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    public void onDismiss() {
        if (dialog.getDialog() != null) {
            dialog.getDialog().dismiss();
        }
    }
}
