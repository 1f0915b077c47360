package unnamed;

import com.norbelor.launcher.component.themes.wallpaper.ui.OnlineWallpaperPreviewPage;

/**
 * Load request of one image (named by dataKey) of an online wallpaper shown on a preview page,
 * decoded at a target size.
 */
public abstract class PreviewImageLoader extends BaseItem2 {
    protected final OnlineWallpaperPreviewPage preview;
    protected final int cacheState;
    protected final int cacheType;
    protected final WallpaperItem2 item;
    protected final String dataKey;
    private boolean cacheInMemory = true;

    public PreviewImageLoader(OnlineWallpaperPreviewPage preview, int cacheState, int cacheType,
                              WallpaperItem2 item, String dataKey) {
        this.preview = preview;
        this.cacheState = cacheState;
        this.cacheType = cacheType;
        this.item = item;
        this.dataKey = dataKey;
    }

    public void setTargetSize(int width, int height) {
        setSize(width, height);
    }

    public void setCacheInMemory(boolean cache) {
        cacheInMemory = cache;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public abstract String getUrl();

    /** Folder the downloaded image is kept in; null for the loader's own cache. */
    public String getSavePath() {
        return null;
    }

    @Override
    public String getSourceName() {
        return getUrl();
    }
}
