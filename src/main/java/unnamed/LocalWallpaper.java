/*
 * A DownloadedWallpaper whose files live in the launcher's popup directory. listLocalWallpapers
 * scans that directory for jpg and png files and wraps each base name as a LocalWallpaper.
 * clearLastSaved deletes the file named by the last-saving preference and removes that preference.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalWallpaper extends DownloadedWallpaper {

    /**
     * popupDir ends with "/", so callers append file names to it directly. tempDir is a
     * subdirectory of it.
     */
    public static final String popupDir = StoragePaths.getLaunchTestPath("wallpaper") + "/popupswitcher/";
    public static final String tempDir = StoragePaths.getLaunchTestPath("wallpaper") + "/popupswitcher/temp";

    public LocalWallpaper(Context context, String name) {
        super(context, popupDir, name);
    }

    /**
     * Subdirectories and other extensions are skipped, and the result is sorted by
     * WallpaperHelper.comparator. When the path is not a directory, the list is empty.
     */
    public static List<WallpaperHelper> listLocalWallpapers(Context context) {
        List<WallpaperHelper> list = new ArrayList<WallpaperHelper>();

        File dir = new File(popupDir);
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    continue;
                }
                String extension = FileNameUtils.getExtension(file.getName());
                if ("jpg".equals(extension) || "png".equals(extension)) {
                    String name = FileNameUtils.getBaseName(file.getName());
                    list.add(new LocalWallpaper(context, name));
                }
            }
        } else {
            // A plain file occupies the path: replace it with a directory
            if (dir.exists()) {
                FileUtils.delete(dir);
                // Runs only after a plain file was deleted; a missing path is not created here.
                dir.mkdirs();
            }
        }

        Collections.sort(list, WallpaperHelper.comparator);
        return list;
    }

    /**
     * Does nothing if the preference is absent. Otherwise it deletes "<id>.jpg" from the popup
     * directory and drops the preference.
     */
    public static void clearLastSaved(Context context) {
        String lastSaving = PreferenceHelper.getString3(context,
                "pref_popup_switcher_last_saving_id", null);
        if (lastSaving != null) {
            FileUtils.delete(new File(popupDir + lastSaving + ".jpg"));
            PreferenceHelper.removeDefault(context,
                    "pref_popup_switcher_last_saving_id");
        }
    }

}
