package unnamed;

import android.view.View;

import java.util.List;

/**
 * An ad shown as a card of the app gallery: the ad's cover, icon, title and summary fill the
 * card's fields; its call to action labels the button, and the card's views are registered with
 * the ad for clicks.
 */
public class PromoCardItem extends AppInfo3 {
    private final NativeAd ad;

    public PromoCardItem(NativeAd ad) {
        this.ad = ad;
        imageUrl = ad.getCoverUrl();
        iconUrl = ad.getIconUrl();
        title = ad.getTitle() == null ? null : ad.getTitle().toString();
        subtitle = ad.getSummary() == null ? null : ad.getSummary().toString();
    }

    public String getActionLabel() {
        CharSequence label = ad.getCallToAction();
        return label == null ? null : label.toString();
    }

    public void registerClickViews(View view, List<View> clickViews) {
        ad.registerView(view, clickViews);
    }

    public boolean hasNativeAd() {
        return ad.hasAd();
    }

    public AdHolder getAdHolder() {
        return new AdHolder();
    }

    /**
     * The ad object the card shows, as the card listens to it.
     */
    public class AdHolder {
        public AdObject getFuture() {
            return ad.getAdObject();
        }
    }
}
