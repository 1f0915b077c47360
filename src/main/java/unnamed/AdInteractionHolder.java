/*
 * Holds whichever ad interaction the view binder supplies and registers it once the controller
 * decides the ad has been seen. setCommonInteraction stores a native ad with its root view and
 * clickable views, and setGgInteraction stores an interaction with its view elements.
 */
package unnamed;

import android.view.View;

import com.dormetix.ad.google.nativead.GGNativeAdAdapter;

import java.util.List;

class AdInteractionHolder implements AdCallback {
    final WeatherAdCardController owner;

    private GgAdInteraction ggAdInteraction;
    private GGNativeAdAdapter.AdViewElements ggViewElements;

    private NativeAd commonAd;
    private View commonAdView;
    private List<View> commonViews;

    AdInteractionHolder(WeatherAdCardController weatherAdCardController) {
        this.owner = weatherAdCardController;
    }

    @Override
    public void setCommonInteraction(NativeAd nativeAd, View view, List<View> list) {
        this.commonAd = nativeAd;
        this.commonAdView = view;
        this.commonViews = list;
    }

    @Override
    public void setGgInteraction(GgAdInteraction ad, GGNativeAdAdapter.AdViewElements views) {
        this.ggAdInteraction = ad;
        this.ggViewElements = views;
    }

    @Override
    public void register() {
        // An unregistered common ad takes priority. If the common ad is missing or already
        // registered, the other interaction is registered, but only when both of its parts are
        // present.
        if (this.commonAd != null && !this.commonAd.isRegistered()) {
            this.commonAd.registerView(this.commonAdView, this.commonViews);
        } else if (this.ggAdInteraction != null && this.ggViewElements != null) {
            this.ggAdInteraction.register(this.ggViewElements);
        }
    }
}
