/*
 * Positive button of the download hint: closes the dialog and starts a download of the url.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.norbelor.launcher.Launcher;

final class DownloadHintOkListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String url;
    final String message;
    final String packageName;
    final String title;

    DownloadHintOkListener(Activity activity, String url, String title, String message, String packageName) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.message = message;
        this.packageName = packageName;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // showDownloadHint passes its config key as the url; the local path is derived from that
        // url, and the title is passed in two places.
        Downloader.startDownload(this.activity, null, 2147483645, this.title, this.message, Downloader.getDownloadPath(this.url), this.url, this.title, this.packageName, null, 1, Launcher.class);
    }
}
