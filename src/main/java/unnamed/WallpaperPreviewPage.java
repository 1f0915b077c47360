/*
 * Preview image loader for one wallpaper that decodes to twice the display width by the display
 * height and keeps nothing in the memory cache. The URL and the save directory depend on dataKey.
 */
package unnamed;

import com.norbelor.launcher.component.themes.wallpaper.ui.OnlineWallpaperPreviewPage;

public class WallpaperPreviewPage extends PreviewImageLoader {

    public WallpaperPreviewPage(OnlineWallpaperPreviewPage preview, int cacheState,
                              int cacheType, WallpaperItem2 item, String url) {
        super(preview, cacheState, cacheType, item, url);
        int width = DisplayUtils.getDisplayWidth(preview.getContext()) * 2;
        int height = DisplayUtils.getDisplayHeight(preview.getContext());
        setTargetSize(width,height);
        setCacheInMemory(false);
    }

    @Override
    public String getUrl() {
        String data = null;
        // For "cover" the URL is item.getDisplayName(), for "avatar" it is item.avatar, and any
        // other key gives null.
        if ("cover".equals(dataKey)) {
            data = item.getDisplayName();
        } else if ("avatar".equals(dataKey)) {
            data = item.avatar;
        }
        return data;
    }

    @Override
    public String getSavePath() {
        // Avatars are saved under AppPaths.avatarCacheDir; every other key uses the base class's
        // path.
        if ("avatar".equals(dataKey)) {
            return AppPaths.avatarCacheDir;
        }
        return super.getSavePath();
    }
}
