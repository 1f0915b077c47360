package unnamed;

import android.os.Build;

/**
 * Folders the launcher keeps its caches and downloads in, and build switches.
 */
public class AppPaths {
    public static boolean debugEnabled = false;
    /** YunOS devices handle some lock screen windows differently. */
    public static final boolean yunOsDevice = Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("yunos");

    static final String ROOT = StoragePaths.getLaunchTestDir();

    /** Image loader cache names. */
    public static final String CACHE_NAME = "store_images";
    public static final String IMAGE_CACHE = "images";

    /** Ends with a separator, so a file name can be appended. */
    public static final String WALLPAPER_DIR = ROOT + "/wallpaper/download/";
    public static final String cacheDir = ROOT + "/cache";
    public static final String imageCacheDir = ROOT + "/cache/images";
    public static final String imageDir = ROOT + "/images";
    public static final String avatarCacheDir = ROOT + "/cache/avatar";
    public static final String themeDir = ROOT + "/theme_download";
    public static final String themeCache = ROOT + "/cache/theme";
    public static final String themeCacheDir = themeCache;
    public static final String themeCoverDir = ROOT + "/cache/theme_cover";
    public static final String iconCache = ROOT + "/cache/icon";
    public static final String tempCache = ROOT + "/cache/temp";
}
