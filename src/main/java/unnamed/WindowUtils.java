package unnamed;

import android.graphics.PixelFormat;
import android.view.Window;

/**
 * Window set-up shared by the app list screens.
 */
public class WindowUtils {

    /**
     * A translucent window format, so the wallpaper shows through the screen's own background.
     */
    public static void setupWindow(Window window) {
        window.setFormat(PixelFormat.TRANSLUCENT);
    }
}
