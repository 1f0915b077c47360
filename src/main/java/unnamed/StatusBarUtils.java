package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Pair;

/**
 * System bar sizes, the dock's size and cell bounds derived from the screen, badge sizes, and
 * loading of app and activity labels and icons through the PackageManager.
 */
public class StatusBarUtils {

    /** Icons per dock row. */
    private static final int DOCK_COLUMNS = 5;
    private static final float DOCK_SIZE_DP = 80f;

    private static int systemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getStatusBarInset(Context context) {
        return getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    private static float dp(Context context, float value) {
        return value * context.getResources().getDisplayMetrics().density;
    }

    /** The dock's height in portrait, its width in landscape. */
    public static int getDockSize(Context context) {
        return Math.round(dp(context, DOCK_SIZE_DP));
    }

    /** The dock height and the top offset of its icons. */
    public static Pair<Integer, Integer> getDockHeightAndOffset(Context context) {
        int size = getDockSize(context);
        return new Pair<Integer, Integer>(size, Math.round(dp(context, 4f)));
    }

    /** Left and right padding of a workspace cell: half of what the cell width leaves around an icon. */
    public static Pair<Float, Float> getCellBounds(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float cell = (float) dm.widthPixels / DOCK_COLUMNS;
        float icon = dp(context, 48f);
        float pad = Math.max(0f, (cell - icon) / 2f);
        return new Pair<Float, Float>(pad, pad);
    }

    /** Start and width of the first dock cell, so dock icons line up with the workspace columns. */
    public static Pair<Float, Float> getDockCellBounds(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        boolean portrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        float length = portrait ? dm.widthPixels : dm.heightPixels;
        return new Pair<Float, Float>(0f, length / DOCK_COLUMNS);
    }

    public static int getBadgeMinHeight(Context context) {
        return Math.round(dp(context, 16f));
    }

    public static int getBadgeMinWidth(Context context) {
        return Math.round(dp(context, 16f));
    }

    /** A string resource of this app named name, else the name itself. */
    public static String getLocalizedName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id > 0 ? context.getString(id) : name;
    }

    public static String loadAppLabel(Context context, PackageManager pm, ApplicationInfo info) {
        CharSequence label = info.loadLabel(pm);
        return label == null ? info.packageName : label.toString();
    }

    public static Drawable loadAppIcon(Context context, PackageManager pm, ApplicationInfo info, boolean original) {
        return info.loadIcon(pm);
    }

    public static String loadActivityLabel(Context context, PackageManager pm, ActivityInfo info) {
        CharSequence label = info.loadLabel(pm);
        return label == null ? info.name : label.toString();
    }

    public static Drawable loadActivityIcon(Context context, PackageManager pm, ActivityInfo info, boolean original) {
        return info.loadIcon(pm);
    }

    public static String resolveLabel(Context context, PackageManager pm, ActivityInfo info) {
        return loadActivityLabel(context, pm, info);
    }

    public static Drawable resolveIcon(Context context, PackageManager pm, ActivityInfo info, boolean original) {
        try {
            return loadActivityIcon(context, pm, info, original);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
