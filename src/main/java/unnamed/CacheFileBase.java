package unnamed;

import android.content.Context;

import java.io.File;

/**
 * A file the app downloads once and keeps in files/cache_files (an SDK jar or data file):
 * DownloadScheduler asks its request URL for {url, checksum}, downloads it to getOutputFile and
 * then applies it, which removes stale versions. Subclasses name the file with getSdkName or
 * getCacheName and the request URL with getUrl or getDownloadUrl; each pair of names is one value.
 */
public abstract class CacheFileBase {

    public String getSdkName() {
        return null;
    }

    public String getCacheName() {
        return getSdkName();
    }

    public String getFileName() {
        return getCacheName();
    }

    public String getKey() {
        return getFileName();
    }

    public String getUrl() {
        return null;
    }

    public String getDownloadUrl() {
        return getUrl();
    }

    public String getRequestUrl() {
        return getDownloadUrl();
    }

    public File getFile(Context context) {
        return new File(new File(context.getFilesDir(), "cache_files"), getFileName());
    }

    public File getCacheFile(Context context) {
        return getFile(context);
    }

    public File getOutputFile(Context context) {
        return getFile(context);
    }

    public File getTempFile(Context context) {
        return new File(getFile(context).getPath() + "-tmp");
    }

    public boolean shouldFetch(Context context) {
        return !getFile(context).exists();
    }

    public boolean shouldDownload(Context context) {
        return shouldFetch(context);
    }

    /** The download finished into the output file. */
    public void onDownloaded(Context context) {
        FileUtils2.delete(getTempFile(context));
    }

    /** Puts the downloaded file to use: older versions go. */
    public void apply(Context context) {
        cleanStaleFiles(context);
    }

    public void cleanStaleFiles(Context context) {
        cleanOldFiles(context);
    }

    public void cleanOldFiles(Context context) {
        FileUtils2.delete(getTempFile(context));
    }
}
