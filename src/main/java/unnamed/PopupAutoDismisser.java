/*
 * Closes DailyWallpaperManager's static popup after a countdown or as soon as the launcher leaves
 * a state where the popup fits. checkDismiss runs once, then re-posts itself every second through
 * a handler tied to the launcher, lowering countdown each time. setCountdown changes the field the
 * running chain reads, which restarts the wait without starting a second chain. The chain stops
 * once the popup is gone.
 */
package unnamed;

import android.content.Context;

import com.norbelor.launcher.Launcher;

class PopupAutoDismisser {

    /**
     * The handler's context is the launcher this dismisser watches.
     */
    private final ContextHandler handler = new ContextHandler() {

        @Override
        protected Context getContext() {
            return launcher;
        }
    };
    final Launcher launcher;
    int countdown;

    public PopupAutoDismisser(Launcher launcher, int countdown) {
        this.launcher = launcher;
        this.countdown = countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    /**
     * Stops when the popup is missing or hidden. It closes the popup at once when
     * AppFlags.dismissImmediately is set, when the launcher is neither in all-apps nor on the
     * workspace, or when the workspace is transitioning or in edit mode. In all-apps, only the
     * countdown applies.
     */
    public void checkDismiss() {
        if (DailyWallpaperManager.popupWindow == null
                || !DailyWallpaperManager.popupWindow.isShowing()) {
            return;
        }

        if (AppFlags.dismissImmediately) {
            dismissPopup();
            return;
        }

        if (!launcher.isInAllApps()) {
            if (!launcher.isOnWorkspace()) {
                dismissPopup();
                return;
            } else {
                if (launcher.getWorkspace() != null
                        && (launcher.getWorkspace().isTransitioning() || launcher
                                .getWorkspace().isInEditMode())) {
                    dismissPopup();
                    return;
                }
            }
        }

        // Re-check every second until the countdown runs out
        if (countdown < 0) {
            dismissPopup();
        } else {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    --countdown;
                    checkDismiss();
                }
            }, 1000);
        }
    }

    /**
     * Exceptions from dismissing are ignored.
     */
    private void dismissPopup() {
        try {
            DailyWallpaperManager.popupWindow.dismiss();
        } catch (Exception e) {
        }
    }

}
