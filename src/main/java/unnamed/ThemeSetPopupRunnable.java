/*
 * Posted by showThemeAppliedPopup to confirm a theme or wallpaper change once the launcher can
 * take it. It re-posts itself while the launcher is busy, then shows a theme toast and, unless
 * silent, a bottom popup with an undo button that is handed to PopupDismisser. The click and
 * dismiss listeners read its launcher, type and subType.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbelor.launcher.Launcher;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

final class ThemeSetPopupRunnable implements Runnable {
    final Launcher launcher;
    final ResourceType type;
    final int subType;
    final boolean silent;
    /**
     * Allows one extra 500 ms wait the first time isWorkspaceReady returns true.
     */
    private boolean retryOnce;
    private int retryCount;

    ThemeSetPopupRunnable(Launcher launcher, ResourceType type, boolean silent, int subType) {
        this.launcher = launcher;
        this.type = type;
        this.silent = silent;
        this.subType = subType;
        this.retryCount = 0;
        this.retryOnce = true;
    }

    public void run() {
        this.retryCount++;
        // At most 60 runs, counted across busy and ready retries; later runs do nothing.
        if (this.retryCount <= 60) {
            if (this.launcher.isBusy()) {
                this.launcher.getUiHandler().postDelayed(this, 1000);
            } else if (LocaleUtils.isWorkspaceReady(this.launcher)) {
                if (this.retryOnce) {
                    this.retryOnce = false;
                    this.launcher.getUiHandler().postDelayed(this, 500);
                }
            } else {
                if (this.type == ResourceType.THEME) {
                    ToastUtils.show(this.launcher, R.string.theme_set_theme_success);
                }
                if (!this.silent) {
                    View parent = LayoutInflater.from(this.launcher).inflate(R.layout.ky, null);
                    parent.setPadding(0, 0, 0, AppFlags.navBarHeight);
                    PopupWindow popup = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popup.setFocusable(false);
                    popup.setAnimationStyle(R.style.cp);
                    if (this.type == ResourceType.WALLPAPER) {
                        ((TextView) parent.findViewById(R.id.a6j)).setText(R.string.a3j);
                        if (WallpaperApplier.hasNoPrevious(this.launcher)) {
                            // INVISIBLE hides the undo view while keeping its space when there is
                            // no previous wallpaper.
                            parent.findViewById(R.id.a6k).setVisibility(View.INVISIBLE);
                        }
                    }
                    View.OnClickListener clickListener = new ThemeSetPopupClickListener(this, popup);
                    parent.findViewById(R.id.a6k).setOnClickListener(clickListener);
                    View content = new View(this.launcher);
                    // The spacer view is added only with a nav bar; the dismiss listener removes
                    // it only if it has a parent.
                    if (AppFlags.navBarHeight != 0) {
                        this.launcher.getDragLayer().addView(content, false, true, true);
                    }
                    popup.setOnDismissListener(new ThemeSetPopupDismissListener(this, popup, content));
                    LocaleUtils.showPopupAtLocation(popup, this.launcher.getDragLayer(), 81, 0, 0);
                    // Registered with the launcher here and unregistered by the dismiss listener.
                    this.launcher.addPopup(popup);
                    new PopupDismisser(this.launcher, popup).dismissWhenIdle(4);
                }
            }
        }
    }
}
