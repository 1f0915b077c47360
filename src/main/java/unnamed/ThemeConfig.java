package unnamed;

/**
 * Switches of the theme store's features, all on unless the remote config turns one off.
 */
public class ThemeConfig {
    /** The vote popup after a like. */
    public static boolean enabled = true;
    public static boolean accountEnabled = true;
    public static boolean diyEnabled = true;
    public static boolean bannerEnabled = true;
    public static boolean sendWallpaperEnabled = true;
}
