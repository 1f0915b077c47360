package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormetix.ad.google.nativead.GGNativeAdAdapter;

/**
 * A Google native ad as a list row shows it (GgAdInteraction): which layout it takes (primary, with
 * a cover image; app-install, with an app icon), its images, and the row's views handed to it.
 * The ad SDK is a stand-in, so the ad has no container view of its own.
 */
public interface IGgMaterialAdExtend {

    boolean isCompactLayout();

    GGNativeAdAdapter.Image getImageAsset();

    GGNativeAdAdapter.Image getAppIconImage();

    ImageView getMainImageView();

    void register(GGNativeAdAdapter.AdViewElements elements);

    void registerView(View container);

    default boolean isPrimaryLayout() {
        return !isCompactLayout();
    }

    default boolean isAppInstallLayout() {
        return getAppIconImage() != null;
    }

    default void bindElements(GGNativeAdAdapter.AdViewElements elements) {
        register(elements);
    }

    default ViewGroup getAdContainer() {
        return null;
    }
}
