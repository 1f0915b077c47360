/*
 * OK-button handler of the password dialog. It compares the typed text with the stored password
 * from AppLockManager. On a match it runs the caller's action, then closes the dialog and shows a
 * confirmation toast.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

final class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final View contentView;
    final Activity activity;
    final Runnable onConfirm;

    PasswordConfirmListener(View contentView, Activity activity, Runnable onConfirm) {
        this.contentView = contentView;
        this.activity = activity;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        EditText editText = (EditText) contentView.findViewById(R.id.o4);
        // On a mismatch the dialog stays open, an error toast appears and the field is cleared for
        // another try.
        if (editText.getEditableText().toString().equals(AppLockManager.getPassword(activity))) {
            onConfirm.run();
            dialogInterface.dismiss();
            ToastUtils.show(activity, activity.getString(R.string.r4));
        } else {
            ToastUtils.show(activity, activity.getString(R.string.r5));
            editText.setText("");
        }
    }
}
