/*
 * When the lock dialog is cancelled, this asks the Launcher to remove that same dialog, the one
 * earlier passed to addDialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.norbelor.launcher.Launcher;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final Launcher launcher;
    final Dialog dialog;

    DialogCancelListener(Launcher launcher, Dialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.launcher.removeDialog(dialog);
    }
}
