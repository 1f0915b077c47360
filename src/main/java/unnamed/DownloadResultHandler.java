package unnamed;

import android.content.Context;

import java.io.File;

/** Checks a downloaded file before the download counts as complete. */
public interface DownloadResultHandler {

    /** Whether the file is good; extra is what the download was given (such as a checksum). */
    boolean accept(Context context, File file, String extra);
}
