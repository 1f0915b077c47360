/*
 * Positive button of the hide-app gesture hint: saves the never-alert choice if ticked, lets the
 * pending action proceed, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.norbelor.launcher.Launcher;

final class GestureHintOkListener implements DialogInterface.OnClickListener {
    final CheckBox checkbox;
    final Launcher launcher;
    final GestureHintCallback callback;

    GestureHintOkListener(CheckBox checkbox, Launcher launcher, GestureHintCallback callback) {
        this.checkbox = checkbox;
        this.launcher = launcher;
        this.callback = callback;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Only a ticked box saves the flag that makes showHideAppGestureHint skip the dialog next
        // time; the callback runs either way.
        if (this.checkbox.isChecked()) {
            PreferenceHelper.putBoolean(this.launcher, "pref_show_hide_app_gesture_hint", true);
        }
        this.callback.proceed();
        dialog.dismiss();
    }
}
