/*
 * Click handler for the full-screen overlay that RingerSwitcher adds over the notification
 * settings; a tap removes that overlay from the window manager.
 */
package unnamed;

import android.view.View;
import android.view.WindowManager;

class OverlayDismissListener implements View.OnClickListener {
    final View view;
    final WindowManager windowManager;
    final RingerSwitcher switcher;

    OverlayDismissListener(RingerSwitcher ringerSwitcher, WindowManager windowManager, View view) {
        this.switcher = ringerSwitcher;
        this.windowManager = windowManager;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        if (this.windowManager != null) {
            try {
                // An exception from removal, such as for a view that is no longer attached, is
                // ignored.
                this.windowManager.removeView(this.view);
            } catch (Exception e) {
            }
        }
    }
}
