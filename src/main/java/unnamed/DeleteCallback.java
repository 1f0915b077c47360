package unnamed;

/**
 * Told when a wallpaper the user confirmed to delete is gone.
 */
public interface DeleteCallback {

    void onDeleted(WallpaperHelper wallpaper);
}
