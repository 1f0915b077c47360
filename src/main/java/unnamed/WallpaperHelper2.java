package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.Locale;

/**
 * The system wallpaper as the launcher uses it: setting one of the local wallpapers, the id of the
 * current one, whether it scrolls with the home screens, and bitmaps of it for blurs and snapshots.
 */
public class WallpaperHelper2 {

    static final String PREF_SCROLL_ENABLED = "pref_wallpaper_scroll_enabled";
    static final String PREF_AUTO_SCROLL = "pref_wallpaper_auto_scroll";
    static final String PREF_LOCK_KEY = "pref_wallpaper_lock_key";

    private static boolean singleScreen;

    public static WallpaperManager getWallpaperManager(Context context) {
        return WallpaperManager.getInstance(context);
    }

    /** Sets the local wallpaper with this id (or key) and makes it the current one. */
    public static boolean applyWallpaper(Context context, String id) {
        WallpaperHelper wallpaper = WallpaperHelper.fromId(context, id);
        return wallpaper != null && wallpaper.applyWallpaper();
    }

    /** Forgets what was read of the wallpaper, so the next use reads it again. */
    public static void refresh(Context context) {
        singleScreen = !isScrollEnabled(context);
    }

    /** Keeps the wallpaper from being changed by others while key holds it. */
    public static void lockWallpaper(Context context, int key) {
        PreferenceHelper.putInt(context, PREF_LOCK_KEY, key);
    }

    public static void setSingleScreen(boolean single) {
        singleScreen = single;
    }

    public static void prepareDir(Context context, String path) {
        new File(path).mkdirs();
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static void setCurrentWallpaperId(Context context, String id) {
        WallpaperHelper.setCurrentKey(id, context);
    }

    public static void clearCurrentWallpaperId(Context context) {
        PreferenceHelper.removeDefault(context, WallpaperHelper.PREF_CURRENT_KEY);
    }

    public static boolean isScrollEnabled(Context context) {
        return PreferenceHelper.getBoolean(context, PREF_SCROLL_ENABLED, true);
    }

    public static void setScrollEnabled(Context context, boolean enabled) {
        PreferenceHelper.putBoolean(context, PREF_SCROLL_ENABLED, enabled);
        singleScreen = !enabled;
    }

    /** Whether the crop screen decides scrolling from the image's size. */
    public static boolean isAutoScrollMode(Context context) {
        return PreferenceHelper.getBoolean(context, PREF_AUTO_SCROLL, true);
    }

    /** An image wider than tall is wide enough to scroll across the screens. */
    public static boolean isScrollableSize(int width, int height) {
        return width > height;
    }

    public static boolean isSingleScreenWallpaper(Context context) {
        return singleScreen || !isScrollEnabled(context);
    }

    public static boolean isLiveWallpaper(Context context) {
        return getWallpaperManager(context).getWallpaperInfo() != null;
    }

    /** The launcher draws the system wallpaper behind its screens. */
    public static boolean usesSystemWallpaper() {
        return true;
    }

    public static boolean hasNoWallpaper(Context context) {
        return getWallpaperBitmap(context, false) == null;
    }

    /** A copy of the wallpaper; full keeps its size, otherwise it is scaled to the screen. */
    public static Bitmap getWallpaperBitmap(Context context, boolean full) {
        Drawable d;
        try {
            d = getWallpaperManager(context).getDrawable();
        } catch (RuntimeException e) {
            return null;
        }
        if (d == null) {
            return null;
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        if (!full) {
            int screenW = context.getResources().getDisplayMetrics().widthPixels;
            if (w > screenW && screenW > 0) {
                h = h * screenW / w;
                w = screenW;
            }
        }
        if (w <= 0 || h <= 0) {
            return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return bitmap;
    }

    public static Bitmap loadWallpaper(Context context, boolean full) {
        return getWallpaperBitmap(context, full);
    }

    /** Bitmaps from getWallpaperBitmap are copies, to be recycled after use. */
    public static boolean needsRelease(Context context) {
        return true;
    }

    public static void releaseWallpaper(Context context, Bitmap bitmap, Object holder, boolean recycle) {
        if (recycle && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void releaseWallpaperBitmap(Context context, Bitmap bitmap, Object holder, boolean recycle) {
        releaseWallpaper(context, bitmap, holder, recycle);
    }
}
