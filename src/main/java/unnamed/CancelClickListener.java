/*
 * Negative-button handler for the security question's confirm dialog; it only closes the dialog,
 * so nothing is saved and the page stays open.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SecurityQuestionFragment fragment;

    CancelClickListener(SecurityQuestionFragment param1) {
        fragment = param1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
