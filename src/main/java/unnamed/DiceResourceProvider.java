/*
 * Describes the one download behind the dice archive: a zip saved in the data directory's files
 * folder, with a temporary sibling path used while it downloads. It also gives the folder where
 * the unpacked dice files live.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A ResourceProvider for the dice resource archive.
 */
public class DiceResourceProvider implements ResourceProvider {

    @Override
    public int getVersion() {
        return 3;
    }

    @Override
    public List<DownloadItem> getDownloadItems(Context context) {
        List<DownloadItem> downloadItems = new ArrayList<DownloadItem>();
        // The temporary path must be the final path plus "-tmp", because DownloadTaskListener
        // finds the final file by cutting that suffix off.
        downloadItems.add(new DownloadItem(new File(getZipPath()), new File(getZipPath() + "-tmp"),
                getDownloadUrl(), false));
        return downloadItems;
    }

    private String getDownloadUrl() {
        return "http://res.launcher.example/app/dice/dice.zip";
    }

    public static String getZipPath() {
        return StoragePaths.getDataDir() + "/files/dice.zip";
    }

    public static String getDiceDirPath() {
        return StoragePaths.getDataDir() + "/files/dice/";
    }

}
