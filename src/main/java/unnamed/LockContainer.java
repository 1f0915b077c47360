/*
 * A frame view that hosts an AppLockPage inside a LockDialog and serves as its LockHost. It tracks
 * attachment in detached and forwards window visibility to the page: showPage when visible,
 * cancelAd otherwise. It releases the page when detached. launch sets launched and hands the
 * stored intent and shortcut to the Launcher.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.norbelor.launcher.Launcher;

class LockContainer extends FrameLayout implements LockHost {

    Launcher launcher;
    Dialog dialog;
    AppLockPage page;
    String pathInfo;
    Intent intent;
    AppShortcutItem shortcut;
    /**
     * Starts true and stays true until the view is first attached; onDetachedFromWindow sets it
     * back to true.
     */
    boolean detached = true;
    boolean launched = false;

    public LockContainer(Launcher launcher, Dialog dialog) {
        super(launcher);
        this.launcher = launcher;
        this.dialog = dialog;
    }

    @Override
    public Activity getActivity() {
        return launcher;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean isDetached() {
        return detached;
    }

    @Override
    public String getPathInfo() {
        return pathInfo;
    }

    @Override
    public void launch() {
        launched = true;
        launcher.launchApp(intent, shortcut);
    }

    public void setPathInfo(String pathInfo) {
        this.pathInfo = pathInfo;
    }

    public void setLaunchInfo(Intent intent, AppShortcutItem shortcut) {
        this.intent = intent;
        this.shortcut = shortcut;
    }

    public void setPage(AppLockPage page) {
        this.page = page;
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            // page must be set through setPage before the window becomes visible or hidden, since
            // both branches use it.
            page.showPage();
        } else {
            page.cancelAd();
            ContextHandler handler = new ContextHandler(Looper.getMainLooper()) {
                @Override
                protected Context getContext() {
                    return launcher;
                }
            };
            // The check runs on the main looper after 300 ms; if the window was hidden without
            // launch having been called, the dialog stays open.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Close the lock dialog once the locked app has been launched
                    if (dialog.isShowing() && launched) {
                        DialogUtils.dismissSafely(dialog);
                    }
                }
            }, 300);
        }

        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        // Releases the page on every detach, so page must already be set.
        page.release();
        super.onDetachedFromWindow();
    }

}
