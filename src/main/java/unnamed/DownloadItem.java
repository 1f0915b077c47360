package unnamed;

import java.io.File;

/** One file a resource provider needs: downloaded from url to tempFile, then moved to file. */
public class DownloadItem {

    public final File file;
    public final File tempFile;
    public final String url;
    /** Whether the file is kept when the resource is updated. */
    public final boolean persist;

    public DownloadItem(File file, File tempFile, String url, boolean persist) {
        this.file = file;
        this.tempFile = tempFile;
        this.url = url;
        this.persist = persist;
    }
}
