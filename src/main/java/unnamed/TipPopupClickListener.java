/*
 * Click handler for the default-launcher tip popup, telling views apart by id.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.norbelor.launcher.Launcher;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

final class TipPopupClickListener implements View.OnClickListener {
    final PopupWindow window;
    final Launcher launcher;

    TipPopupClickListener(PopupWindow window, Launcher launcher) {
        this.window = window;
        this.launcher = launcher;
    }

    public void onClick(View v) {
        // Clicks on h0 are swallowed and keep the popup open. ig removes the dismiss listener
        // first, so onTipDismissed and its reports do not run on this path, then asks to become
        // default home; any other view, including the backdrop, dismisses normally.
        if (v.getId() != R.id.h0) {
            if (v.getId() == R.id.ig) {
                this.window.setOnDismissListener(null);
                this.window.dismiss();
                this.launcher.defaultHomeRequested = true;
                DefaultHomeHelper.setOurLauncherAsHome(this.launcher, false, false);
                StatsTracker.track("默认桌面", "弹窗", "确定进入");
            } else {
                this.window.dismiss();
            }
        }
    }
}
