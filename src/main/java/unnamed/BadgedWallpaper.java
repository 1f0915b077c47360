package unnamed;

/**
 * Marks a wallpaper whose overview cell shows the badge (one still waiting to be synced).
 */
public interface BadgedWallpaper {
}
