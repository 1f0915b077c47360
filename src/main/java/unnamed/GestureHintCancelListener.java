/*
 * Negative button of the hide-app gesture hint: closes the dialog without running the callback or
 * saving the never-alert choice.
 */
package unnamed;

import android.content.DialogInterface;

final class GestureHintCancelListener implements DialogInterface.OnClickListener {
    GestureHintCancelListener() {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
