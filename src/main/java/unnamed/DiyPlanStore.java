package unnamed;

import com.qigame.lock.object.json.WallPaperInfo;

/**
 * Saves the DIY scene being edited into its zip folder (ManagerUtils' current DIY zip dir): the
 * plan as config.xml, the thumbnails thumb.big / thumb.small and the .cfg wallpaper info. The
 * save token is that folder.
 */
public class DiyPlanStore {

    public static String createSaveToken() {
        return ManagerUtils.getCurrentDiyZipDir();
    }

    public static String getPlanFile() {
        return ManagerUtils.getCurrentDiyZipDir();
    }

    public static void saveScene(String planFile, String token) {
        ManagerUtils.copyToConfigXml(planFile, token);
    }

    public static void setBigThumb(String file, String token) {
        ManagerUtils.copyToThumbBig(file, token);
    }

    public static void setSmallThumb(String file, String token) {
        ManagerUtils.copyToThumbSmall(file, token);
    }

    /** The folder's wallpaper info, or a new one when it has none. */
    public static WallPaperInfo readWallPaperInfo(String zipDir) {
        WallPaperInfo info = ManagerUtils.loadWallpaperInfo(zipDir);
        return info != null ? info : new WallPaperInfo();
    }

    public static void writeWallPaperInfo(String zipDir, WallPaperInfo info, String name) {
        ManagerUtils.saveWallpaperInfo(zipDir, info, name);
    }
}
