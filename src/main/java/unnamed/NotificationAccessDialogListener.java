/*
 * Positive-button handler for RingerSwitcher's notification access dialog; a click opens the
 * notification listener settings through that switcher.
 */
package unnamed;

import android.content.DialogInterface;

class NotificationAccessDialogListener implements DialogInterface.OnClickListener {
    final RingerSwitcher switcher;

    NotificationAccessDialogListener(RingerSwitcher ringerSwitcher) {
        this.switcher = ringerSwitcher;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.switcher.openNotificationSettings();
    }
}
