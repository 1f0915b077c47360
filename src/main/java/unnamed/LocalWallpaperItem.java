/*
 * Wallpaper item for a user-picked image: its file and thumbnail paths both point to one fixed
 * local_diy location under the wallpaper directory, and importFromUri fills that location by
 * resolving the picked Uri to a file path and copying the file there.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

public class LocalWallpaperItem extends WallpaperItem2 {
    /**
     * Every instance uses this same location, so each import replaces the same destination.
     */
    private File localDir = new File(AppPaths.WALLPAPER_DIR, "local_diy");

    public LocalWallpaperItem(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String getFilePath() {
        return localDir.getAbsolutePath();
    }

    @Override
    public String getThumbPath() {
        return localDir.getAbsolutePath();
    }

    // Copies the picked image into the local wallpaper file
    public boolean importFromUri(Context context, Uri uri) {
        boolean success = false;
        if (uri == null) {
            return false;
        }
        try {
            // sourceUrl is recorded before the copy and stays set even when the import fails.
            this.sourceUrl = uri.toSafeString();
        } catch (Throwable ignored) {
            this.sourceUrl = uri.toString();
        }
        String filePathFromURI = "";
        try {
            filePathFromURI = FileUtil.getPath(context, uri);
        } catch (Throwable ignored) {
        }
        // A Uri that cannot be resolved to a path, including one whose lookup threw, returns false
        // without copying.
        if (TextUtils.isEmpty(filePathFromURI)) {
            return false;
        }
        try {
            FileUtils2.copyFile(new File(filePathFromURI), localDir);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }
}
