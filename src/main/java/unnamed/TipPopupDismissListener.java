/*
 * Runs when the default-launcher tip closes: tells the launcher, then reports ok if
 * defaultHomeRequested is set, otherwise shows a toast and reports cancel. TipPopupClickListener
 * removes it before its ok path dismisses.
 */
package unnamed;

import android.widget.PopupWindow;

import com.norbelor.launcher.Launcher;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

final class TipPopupDismissListener implements PopupWindow.OnDismissListener {
    final Launcher launcher;

    TipPopupDismissListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onDismiss() {
        this.launcher.onTipDismissed();
        if (this.launcher.defaultHomeRequested) {
            StatReporter.reportKeyed("H3L", "first_b_ok");
        } else {
            ToastUtils.show(this.launcher, R.string.a2v);
            StatReporter.reportKeyed("H3L", "first_b_cancel");
        }
    }
}
