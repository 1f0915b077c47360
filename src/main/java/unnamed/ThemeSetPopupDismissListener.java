/*
 * Cleans up when the theme-applied popup closes: unregisters it from the launcher, removes the
 * spacer view if it was ever attached (only with a nonzero nav bar height), and reports the
 * resource as kept unless undo was tapped.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

class ThemeSetPopupDismissListener implements PopupWindow.OnDismissListener {
    final ThemeSetPopupRunnable outer;
    final PopupWindow window;
    final View overlay;

    ThemeSetPopupDismissListener(ThemeSetPopupRunnable outer, PopupWindow window, View overlay) {
        this.outer = outer;
        this.window = window;
        this.overlay = overlay;
    }

    public void onDismiss() {
        outer.launcher.removePopup(window);
        if (overlay.getParent() != null) {
            outer.launcher.getDragLayer().removeView(overlay);
        }
        if (!LauncherHintManager.themeApplied) {
            Analytics.reportKept(outer.launcher);
        }
    }
}
