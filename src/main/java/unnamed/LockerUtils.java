package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Helpers of the lock screen: a small persistent key/value cache, files under the locker folder,
 * launching a package once unlocked, and the geometry of rotated, zoomed elements.
 */
public class LockerUtils {

    public static boolean debugEnabled = false;

    private static final String CACHE_PREFS = "locker_cache";
    private static final long LOW_SPACE_BYTES = 20L * 1024 * 1024;

    private static SharedPreferences cachePrefs() {
        return LauncherUtils.appContext().getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
    }

    /** The cached value of key, or defaultValue when none is stored. */
    @SuppressWarnings("unchecked")
    public static <T> T getCached(String key, T defaultValue) {
        Object value = cachePrefs().getAll().get(key);
        return value == null ? defaultValue : (T) value;
    }

    public static <T> void putCached(String key, T value) {
        SharedPreferences.Editor editor = cachePrefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** A string resource, or "" without a context. */
    public static String getStringRes(Context context, int id) {
        return context == null ? "" : context.getString(id);
    }

    /** A file under the locker folder. */
    public static File resolveFile(String relativePath) {
        return new File(LockerPaths.getLockerPath(relativePath));
    }

    /** Whether external storage has less than 20 MB free. */
    public static boolean isLowSpace() {
        try {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return fs.getAvailableBytes() < LOW_SPACE_BYTES;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Whether a view of the lock screen can be captured into a bitmap. */
    public static boolean canCapture() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Base size for worker pools: three per processor. */
    public static int getBaseSize() {
        return Runtime.getRuntime().availableProcessors() * 3;
    }

    public static void launchPackage(Context context, String packageName, boolean newTask) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            LauncherUtils.startActivitySafely(context, intent);
        }
    }

    public static float distance(float dx, float dy) {
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** The angle in degrees from vector (x1, y1) to vector (x2, y2). */
    public static float angleBetween(float x1, float y1, float x2, float y2) {
        double a = Math.atan2(y2, x2) - Math.atan2(y1, x1);
        return (float) Math.toDegrees(a);
    }

    /**
     * Maps a screen point into the frame of an element rotated by rotation degrees about
     * (cx, cy) and scaled by (zoomX, zoomY): undo the rotation about the centre, then the zoom.
     */
    public static PointF transformPoint(float x, float y, float cx, float cy, float rotation, float zoomX, float zoomY) {
        double r = Math.toRadians(-rotation);
        float dx = x - cx;
        float dy = y - cy;
        float rx = (float) (dx * Math.cos(r) - dy * Math.sin(r));
        float ry = (float) (dx * Math.sin(r) + dy * Math.cos(r));
        return new PointF(cx + rx / zoomX, cy + ry / zoomY);
    }

    public static PointF transformRect(float x, float y, float cx, float cy, float rotation, float zoomX, float zoomY) {
        return transformPoint(x, y, cx, cy, rotation, zoomX, zoomY);
    }
}
