package unnamed;

import android.content.DialogInterface;

/**
 * Cancel button of the install prompt (and of other dialogs), which only dismisses, whichever
 * button was pressed.
 */
class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final AppLink owner;

    DismissClickListener(AppLink appLink) {
        this.owner = appLink;
    }

    DismissClickListener() {
        this((AppLink) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
