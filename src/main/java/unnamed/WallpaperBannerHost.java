package unnamed;

import android.view.View;

/**
 * An activity that holds the send-wallpaper banner its pages share.
 */
public interface WallpaperBannerHost {
    View getBanner();
}
