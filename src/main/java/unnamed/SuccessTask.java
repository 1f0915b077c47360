/*
 * On a successful URL result, dismisses and clears the installer's progress dialog and hands the
 * URL to Installer.tryInstall.
 */
package unnamed;

class SuccessTask implements Runnable {
    final UrlResultCallback outer;
    final String url;

    SuccessTask(UrlResultCallback outer, String url) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public void run() {
        DialogUtils.dismissDialog(outer.outer.progressDialog);
        outer.outer.progressDialog = null;

        Installer.tryInstall(outer.outer.activity, url);
    }
}
