package unnamed;

import android.content.DialogInterface;

/**
 * Cancel button of the install prompt, which only dismisses.
 */
class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final AppLink owner;

    DismissClickListener(AppLink appLink) {
        this.owner = appLink;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
