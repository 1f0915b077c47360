package unnamed;

import android.view.Window;
import android.view.WindowManager;

/**
 * Window look of the full-screen store previews: drawn under a translucent status bar where the
 * platform has one.
 */
public class WindowHelper {

    public static void applyWindowStyle(Window window) {
        if (VersionUtils.hasTranslucentStatusBar()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
