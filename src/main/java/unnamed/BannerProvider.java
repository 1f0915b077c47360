package unnamed;

import android.view.View;

/**
 * An activity that shows a banner view the wallpaper pages it hosts may use.
 */
public interface BannerProvider {

    View getBannerView();
}
