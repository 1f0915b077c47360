/*
 * Contract for a listed wallpaper: deletability, current and in-use status, key, title.
 */
package unnamed;

public interface WallpaperItem
{
    public abstract boolean canDelete();

    public abstract boolean isCurrent();

    public abstract boolean isInUse();

    public abstract String getKey();

    public abstract String getTitle();
}
