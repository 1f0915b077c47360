package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A wallpaper the launcher keeps locally, known by a key such as "default-x", "downloaded-x",
 * "attached-<package>", "zip_attached-<package>" or "custom_wallpaper". The key of the applied
 * wallpaper is kept in the preference pref_current_wallpaper_key.
 */
public abstract class WallpaperHelper implements WallpaperItem {

    static final String PREF_CURRENT_KEY = "pref_current_wallpaper_key";
    static final String PREF_WALLPAPER_PATH = "pref_theme_wallpaper_path";

    /** Newest (highest version) first. */
    public static final Comparator<WallpaperHelper> comparator = new Comparator<WallpaperHelper>() {
        @Override
        public int compare(WallpaperHelper a, WallpaperHelper b) {
            long va = a.getVersion();
            long vb = b.getVersion();
            return va == vb ? 0 : (va > vb ? -1 : 1);
        }
    };

    protected final Context context;
    protected final String key;

    public WallpaperHelper(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public abstract boolean canDelete();

    public abstract void confirmDelete(DeleteCallback callback);

    public abstract boolean isCurrent();

    public abstract boolean isAvailable();

    public abstract InputStream openInputStream();

    public abstract Bitmap getThumbnail();

    protected abstract Bitmap getSmallBitmap();

    protected abstract Bitmap getLargeBitmap();

    public abstract long getVersion();

    public String getKey() {
        return key;
    }

    /** Local wallpapers name no source; the preview shows the key instead. */
    public String getTitle() {
        return null;
    }

    public boolean isInUse() {
        return isCurrent();
    }

    public String getId() {
        return getWallpaperId(key);
    }

    public InputStream openStream() {
        return openInputStream();
    }

    public Bitmap getBitmap() {
        return getSmallBitmap();
    }

    /** The in-use label shows on the applied wallpaper. */
    public boolean hasLabel() {
        return isCurrent();
    }

    /** File the wallpaper is read from, null when it is not a plain file. */
    public String getPath() {
        return null;
    }

    /** Re-reads what may have changed on disk; nothing by default. */
    public void refresh() {
    }

    protected void onRemoved() {
    }

    /** Sets the image as the system wallpaper and remembers its key. */
    public boolean applyWallpaper() {
        InputStream in = openInputStream();
        if (in == null) {
            return false;
        }
        try {
            WallpaperManager.getInstance(context).setStream(in);
            setCurrentKey(key, context);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public static String getCurrentKey(Context context) {
        return PreferenceHelper.getString(context, PREF_CURRENT_KEY, "");
    }

    public static void setCurrentKey(String key, Context context) {
        PreferenceHelper.putString(context, PREF_CURRENT_KEY, key);
    }

    public static String getCurrentWallpaper(Context context) {
        String key = getCurrentKey(context);
        return key.length() == 0 ? null : key;
    }

    /** "downloaded-abc" gives "abc"; a key without a kind prefix is its own id. */
    public static String getWallpaperId(String key) {
        if (key == null) {
            return null;
        }
        int i = key.indexOf('-');
        return i < 0 ? key : key.substring(i + 1);
    }

    /** Path of the wallpaper file a plugin theme uses, or null. */
    public static String getWallpaperPath(Context context) {
        return PreferenceHelper.getString(context, PREF_WALLPAPER_PATH, null);
    }

    /** Stores path as the theme wallpaper and sets it, or forgets it when path is null. */
    public static void apply(String path, Context context) {
        if (path == null) {
            PreferenceHelper.removeDefault(context, PREF_WALLPAPER_PATH);
            return;
        }
        PreferenceHelper.putString(context, PREF_WALLPAPER_PATH, path);
        WallpaperHelper wp = create(context, path);
        if (wp != null) {
            wp.applyWallpaper();
        }
    }

    /** A wallpaper for an image file, null for no path. */
    public static WallpaperHelper create(Context context, String path) {
        if (path == null) {
            return null;
        }
        File f = new File(path);
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return new DownloadedWallpaper(context, f.getParent() + "/", dot < 0 ? name : name.substring(0, dot));
    }

    /** The wallpaper for a key, or for a plain id of a local or downloaded wallpaper. */
    public static WallpaperHelper fromId(Context context, String id) {
        if (id == null) {
            return null;
        }
        if (CustomWallpaper.isCustomKey(id)) {
            return new CustomWallpaper(context);
        }
        for (WallpaperHelper wp : loadAll(context)) {
            if (id.equals(wp.getKey()) || id.equals(wp.getId())) {
                return wp;
            }
        }
        return null;
    }

    /** Local, downloaded and theme wallpapers, newest first. */
    public static List<WallpaperHelper> loadAll(Context context) {
        List<WallpaperHelper> list = new ArrayList<WallpaperHelper>();
        list.addAll(LocalWallpaper.listLocalWallpapers(context));
        list.addAll(DownloadedWallpaper.loadDownloaded(context));
        list.addAll(ZipThemeWallpaper.loadZipThemes(context));
        list.addAll(ApkThemeWallpaper.loadThemes(context));
        Collections.sort(list, comparator);
        return list;
    }

    public static List<WallpaperHelper> loadAll(Activity activity) {
        return loadAll((Context) activity);
    }
}
