/*
 * Fires 15 seconds into an install unless removed. It reports 1 to the loader, dismisses and
 * clears the progress dialog, opens the market page and tracks A6.
 */
package unnamed;

class TimeoutTask implements Runnable {
    final AppInstaller outer;
    final AppInfo2 app;

    TimeoutTask(AppInstaller outer, AppInfo2 app) {
        this.outer = outer;
        this.app = app;
    }

    @Override
    public void run() {
        if (outer.loader != null)
            outer.loader.report(1);

        // dismiss dialog
        DialogUtils.dismissDialog(outer.progressDialog);
        outer.progressDialog = null;

        ExternalLinks.openMarketWithReferrer(outer.activity, app.getPackageName(), null);

        if (outer.listener != null)
            outer.listener.trackEvent("A6", app);
    }
}
