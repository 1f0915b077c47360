package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Base64;

import java.io.File;

/**
 * A resumable DownloadTask of a lock-screen resource, with a tag naming it in events; and the
 * ad and upgrade code's APK downloads (startDownload: fetch the APK to its path, then hand it to
 * the installer).
 */
public class Downloader extends DownloadTask {

    private boolean cancelable = true;

    public Downloader(Context context, String url, String diyId, String filePath, int threadCount, long totalSize,
            DownloadStateListener listener) {
        super(context, url, diyId, filePath, threadCount, totalSize, listener);
    }

    public void setProgressListener(DownloadProgressListener listener) {
        super.setProgressListener(listener);
    }

    /** The id the events carry. */
    public void setTag(String tag) {
        this.taskId = tag;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /** Where an APK downloaded from url is kept: the external download folder, named by its url. */
    public static String getDownloadPath(String url) {
        return new File(StoragePaths.getAppExternalDir(), "apk/" + Integer.toHexString(url.hashCode()) + ".apk").getPath();
    }

    /** Where the APK of a package is kept. */
    public static String resolveLink(String packageName) {
        return new File(StoragePaths.getAppExternalDir(), "apk/" + packageName + ".apk").getPath();
    }

    /** A package name as it is passed in urls (URL-safe Base64). */
    public static String encodePackage(String packageName) {
        return Base64.encodeToString(packageName.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** Asks first, in the given dialog activity, which then starts the download. */
    public static void showDownloadDialog(Context context, Handler handler, int requestCode, CharSequence title, CharSequence desc,
            String path, String url, CharSequence name, String packageName, String referrer, int type, Class<?> dialogClass) {
        Intent intent = new Intent(context, dialogClass)
                .putExtra("notifyId", requestCode).putExtra("title", title).putExtra("desc", desc)
                .putExtra("path", path).putExtra("url", url).putExtra("name", name)
                .putExtra("pkg", packageName).putExtra("referrer", referrer).putExtra("type", type);
        LauncherUtils.startActivitySafely(context, intent);
    }

    public static void startDownload(Context context, Handler handler, int notifyId, String path, String url, String name,
            String packageName, String referrer, int type, Class<?> activityClass) {
        startDownload(context, handler, notifyId, name, null, path, url, name, packageName, referrer, type, activityClass);
    }

    public static void startDownload(Context context, Handler handler, int notifyId, String path, String url, String name,
            String packageName, String referrer, int type, Class<?> activityClass, boolean silent) {
        startDownload(context, handler, notifyId, path, url, name, packageName, referrer, type, activityClass);
    }

    /**
     * Downloads the APK at url to path (through path-tmp) and hands it to the installer; the
     * referrer goes along as the url's query.
     */
    public static void startDownload(final Context context, Handler handler, int notifyId, String title, String desc,
            String path, String url, String name, String packageName, String referrer, int type, Class<?> activityClass) {
        final File target = new File(path);
        final File temp = new File(path + "-tmp");
        if (temp.getParentFile() != null) {
            temp.getParentFile().mkdirs();
        }
        String fullUrl = referrer == null ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + referrer;
        new DownloadTask(context, title, temp, fullUrl, null, new DownloadInstaller(), new TaskCallback() {
            @Override
            public void onComplete() {
                target.delete();
                if (temp.renameTo(target)) {
                    PackageUtils.installApk(context, target);
                }
            }
        }).start();
    }
}
