package unnamed;

import android.os.Build;
import android.view.WindowManager;

/**
 * What the platform version allows.
 */
public class VersionUtils {

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastKitKat() {
        return isKitKatOrLater();
    }

    /** Pages can draw under a translucent status bar from KitKat on. */
    public static boolean hasTranslucentStatusBar() {
        return isKitKatOrLater();
    }

    /** Parameters of a floating panel window over other apps. */
    public static WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = android.graphics.PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        return params;
    }
}
