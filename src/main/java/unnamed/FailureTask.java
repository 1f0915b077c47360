/*
 * On a failed URL result, dismisses and clears the installer's progress dialog and opens the
 * market page for the app's package.
 */
package unnamed;

class FailureTask implements Runnable {
    final UrlResultCallback outer;

    FailureTask(UrlResultCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        DialogUtils.dismissDialog(outer.outer.progressDialog);
        outer.outer.progressDialog = null;
        ExternalLinks.openMarketWithReferrer(outer.outer.activity, outer.app.getPackageName(), null);
    }
}
