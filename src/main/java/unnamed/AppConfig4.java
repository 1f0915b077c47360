package unnamed;

/**
 * Launcher-wide display state that the home screen measures and its views read: the status bar
 * height, the wallpaper's tone for icon labels, the edit screen's bottom offset and low-power
 * drawing.
 */
public class AppConfig4 {

    public static boolean lowPower;
    public static WallpaperTone tone = WallpaperTone.DARK;
    public static int statusBarHeight;
    public static int bottomOffset;
}
