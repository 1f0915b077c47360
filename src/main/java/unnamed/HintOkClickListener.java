/*
 * OK button of the default-launcher hint: closes the dialog, asks to make this launcher the
 * default home, then records the choice.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class HintOkClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Context context;
    final String hintKey;

    HintOkClickListener(Dialog dialog, Context context, String hintKey) {
        this.dialog = dialog;
        this.context = context;
        this.hintKey = hintKey;
    }

    public void onClick(View v) {
        dialog.dismiss();
        DefaultHomeHelper.setOurLauncherAsHome(this.context, true, false);
        StatsTracker.track("默认桌面", "弹窗", "确定进入");
        // The reported key is <hintKey>_hint_ok, pairing with the _hint_show and _hint_cancel
        // events.
        StatReporter.reportKeyed("H3L", this.hintKey + "_hint_ok");
    }
}
