package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A ResourceProvider for the dice game's gift (reward box) resource archive.
 */
public class AdResourceProvider implements ResourceProvider {

    @Override
    public int getVersion() {
        return 7;
    }

    @Override
    public List<DownloadItem> getDownloadItems(Context context) {
        List<DownloadItem> downloadItems = new ArrayList<DownloadItem>();
        downloadItems.add(new DownloadItem(new File(getZipPath()), new File(getZipPath() + "-tmp"),
                "http://res.launcher.example/app/dice/gift.zip", false));
        return downloadItems;
    }

    public static String getZipPath() {
        return StoragePaths.getDataDir() + "/files/gift.zip";
    }

    public static String getDirPath() {
        return StoragePaths.getDataDir() + "/files/gift/";
    }
}
