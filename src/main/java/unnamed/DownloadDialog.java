package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norbelor.launcher.App;

import java.io.File;

/**
 * Offers an app that is not installed: installs the copy already downloaded, or opens the app's
 * store page (with the referrer), or its download URL when no store answers.
 */
public class DownloadDialog {

    /**
     * The downloaded package file of packageName, or null when there is none.
     */
    public static File getDownloadInfo(String packageName) {
        App app = App.getInstance();
        if (app == null) {
            return null;
        }
        File apk = new File(app.getExternalFilesDir(null), packageName + ".apk");
        return apk.exists() ? apk : null;
    }

    public static void showDownloadDialog(final Activity activity, View contentView, int notificationId, String title,
            String message, final File downloaded, final String url, String buttonText, final String packageName,
            final String referrer, int type, Class<?> returnActivity) {
        new DialogBuilder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (downloaded != null) {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.fromFile(downloaded), "application/vnd.android.package-archive");
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(install);
                            return;
                        }
                        Intent market = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName + "&referrer=" + Uri.encode(referrer)));
                        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(market);
                        } catch (ActivityNotFoundException e) {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
