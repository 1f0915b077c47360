package unnamed;

/**
 * Brightness of the current wallpaper, which decides whether icon labels are drawn dark or light.
 */
public enum WallpaperTone {
    LIGHT,
    DARK
}
