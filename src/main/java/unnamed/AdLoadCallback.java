/*
 * Handles the outcome of a weather ad request. It clears the controller's loading flag, then
 * discards the ad while paused, shows the retry view on failure, or places the loaded ad. If an ad
 * is already shown, the new one is inflated at once; otherwise it waits as pendingAd until
 * showPendingAd finds the slot visible.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class AdLoadCallback implements NativeAdListener {
    final WeatherAdCardController owner;
    final Context context;

    AdLoadCallback(WeatherAdCardController owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onAdLoadFailed(NativeAd nativeAd, String msg) {
        owner.loading = false;
        if (owner.paused) {
            nativeAd.destroy();
        } else {
            owner.showRetry();
        }
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        owner.loading = false;
        if (owner.paused) {
            ad.destroy();
            return;
        }
        owner.topPlaceholder.setVisibility(View.VISIBLE);
        owner.bottomPlaceholder.setVisibility(View.VISIBLE);
        if (owner.currentAd != null) {
            owner.inflateAd(this.context, ad);
            return;
        }
        owner.pendingAd = ad;
        owner.showPendingAd();
    }

    @Override
    public void onAdDataLoaded(NativeAd nativeAd) {
    }
    @Override
    public void onAdClicked(NativeAd nativeAd) {
    }
}
