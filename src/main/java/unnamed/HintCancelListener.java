/*
 * Runs when the default-launcher hint dialog is cancelled rather than closed by a button: shows a
 * toast and reports the same <hintKey>_hint_cancel event as the cancel button, so both ways out
 * count alike.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

final class HintCancelListener implements DialogInterface.OnCancelListener {
    final Context context;
    final String hintKey;

    HintCancelListener(Context context, String hintKey) {
        this.context = context;
        this.hintKey = hintKey;
    }

    public void onCancel(DialogInterface dialog) {
        ToastUtils.show(this.context, R.string.a2v);
        StatReporter.reportKeyed("H3L", this.hintKey + "_hint_cancel");
    }
}
