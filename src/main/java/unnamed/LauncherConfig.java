package unnamed;

import android.graphics.drawable.ColorDrawable;

/**
 * Launcher-wide display settings: a colour that, when set, replaces the icon label colour.
 */
public class LauncherConfig {
    public static ColorDrawable textColorOverride;
}
