/*
 * Opens or fetches the app described by an AppInfo2. An installed package is launched directly,
 * and a package with no URL opens the market page. Otherwise tracking requests are fired and a
 * direct install through the listener's tag may be tried. If that does not happen, an InstallTask
 * runs under a 15-second TimeoutTask and a cancelable progress dialog. TimeoutTask, CancelListener
 * and UrlResultCallback read and clear this object's loader, handler and progressDialog fields, so
 * they share its state.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class AppInstaller {
    InstallTask loader;
    Activity activity;
    TrackingListener listener;
    Handler handler;
    Dialog progressDialog;

    public AppInstaller(Activity activity, Handler handler, TrackingListener listener) {
        this.activity = activity;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Destroys the loader and clears it, so the next install creates a fresh one through
     * Installer.create.
     */
    public void cancel() {
        if (loader != null) {
            loader.destroy();
            loader = null;
        }
    }

    public void install(final AppInfo2 app, final boolean delay) {
        installWithDialog(app, delay, null);
    }

    /**
     * A dialog passed in is either dismissed or adopted as the progress dialog, depending on which
     * branch runs.
     */
    public void installWithDialog(final AppInfo2 app, final boolean delay, Dialog dialog) {
        final String pkgName = app.getPackageName();
        String url = app.getUrl(true);
        if (PackageUtils.isPackageInstalled(activity, pkgName)) {
            DialogUtils.dismissDialog(dialog);

            final Intent launchIntent = PackageUtils.getLaunchIntent(activity, pkgName);
            try {
                activity.startActivity(launchIntent);
            } catch (Throwable t) {
                // ignored
            }
        } else if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(app.getTrackingUrl())) {
                try {
                    new LauncherHttpClient(activity).getAsync(app.getTrackingUrl(), null, null);
                } catch (Throwable t) {
                    // ignored
                }
            }

            // A non-empty tag from the listener selects the direct-install path; without a
            // listener the tag is null and that path is skipped.
            final String pkg = listener != null ? listener.resolveTag(app) : null;
            final boolean isMac = !TextUtils.isEmpty(pkg);
            if (isMac) {
                if (listener != null)
                    listener.trackEvent("A2", app);

                try {
                    new LauncherHttpClient(activity).getAsync(app.getUrl(true), null, null);
                } catch (Throwable t) {
                    // ignored
                }

                // A successful direct install returns here, so no loader, timeout or progress
                // dialog is started. On failure, A5 is tracked and the normal download path
                // follows.
                if (Installer.tryInstall(activity, pkg)) {
                    if (!PackageUtils.isPackageInstalled(activity, "com.android.vending") && listener != null)
                        listener.trackEvent("A5", app);
                    DialogUtils.dismissDialog(dialog);
                    return;
                }

                if (listener != null)
                    listener.trackEvent("A5", app);
            }

            if (listener != null)
                listener.trackEvent("A3", app);

            // The same runnable is posted as the timeout and is also given to the callback and the
            // cancel listener, so each of them can remove it.
            final Runnable cancel = new TimeoutTask(this, app);

            if (loader == null) {
                loader = Installer.create(activity);
            }
            // delay passes 3000 instead of 0 to execute and, further down, selects the loading
            // dialog over the plain progress dialog.
            loader.execute(activity, app, createCallback(app, cancel), delay ? 3000 : 0);
            final int DELAY = 15000;
            // postDelayed takes milliseconds, so TimeoutTask fires after 15 seconds unless it is
            // removed first.
            handler.postDelayed(cancel, DELAY);

            // show progress dialog
            DialogUtils.dismissDialog(progressDialog);
            CancelListener cancelListener = new CancelListener(this, cancel);
            // A caller's dialog is reused and made cancelable, and canceling it, like canceling a
            // created dialog, runs CancelListener.
            if (dialog != null) {
                progressDialog = dialog;
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(cancelListener);
                progressDialog.setCanceledOnTouchOutside(false);
            } else {
                progressDialog = delay ? LoadingDialog.createAndShow(activity, true, cancelListener) : DialogUtils.showProgressDialog(
                        activity, activity.getString(R.string.a5v), true, cancelListener);
                progressDialog.setCanceledOnTouchOutside(false);
            }
        } else {
            // no url available
            DialogUtils.dismissDialog(dialog);
            ExternalLinks.openMarketWithReferrer(activity, pkgName, null);
        }
    }

    private ResultCallback createCallback(final AppInfo2 app, final Runnable cancel) {
        return new UrlResultCallback(this, cancel, app);
    }
}
