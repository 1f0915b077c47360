package unnamed;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads the files of a resource provider on the calling thread: each file comes to its
 * temporary file first and is moved in place when complete. A provider's version is marked as
 * downloading while that runs.
 */
public class ResourceDownloader {

    private static final Set<Integer> downloading = new HashSet<Integer>();

    public static synchronized boolean isDownloading(int version) {
        return downloading.contains(version);
    }

    /** Blocking; true when every file of the provider arrived. */
    public static boolean download(Context context, ResourceProvider provider) {
        synchronized (ResourceDownloader.class) {
            downloading.add(provider.getVersion());
        }
        try {
            List<DownloadItem> items = provider.getDownloadItems(context);
            for (DownloadItem item : items) {
                item.tempFile.getParentFile().mkdirs();
                item.tempFile.delete();
                if (!new LauncherHttpClient(context).downloadFile(item.url, null, item.tempFile)
                        || !item.tempFile.renameTo(item.file)) {
                    item.tempFile.delete();
                    return false;
                }
            }
            return true;
        } finally {
            synchronized (ResourceDownloader.class) {
                downloading.remove(provider.getVersion());
            }
        }
    }
}
