package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/** Display size checks. */
public class ScreenUtils {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /** A screen shorter than 640 dp on its long side. */
    public static boolean isCompactScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels) / dm.density < 640;
    }
}
