/*
 * Receives the result of an ad load that AdThemeInfo.loadAd starts, and writes it into that
 * AdThemeInfo. On success it copies the ad's cover, icon, text and rating; on failure it drops the
 * loader and marks the item failed.
 */
package unnamed;

class AdLoadListener implements NativeAdListener {
    final AdThemeInfo owner;

    AdLoadListener(AdThemeInfo adThemeInfo) {
        this.owner = adThemeInfo;
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        this.owner.coverUrl = nativeAd.getCoverUrl();
        this.owner.icon = nativeAd.getIconUrl();
        this.owner.title = nativeAd.getTitle() != null ? nativeAd.getTitle().toString() : "";
        this.owner.summary = nativeAd.getSummary() != null ? nativeAd.getSummary().toString() : "";
        this.owner.rating = nativeAd.getRating();
        // Set before the redraw, so the adapter's views see the ad as loaded.
        this.owner.loaded = true;
        this.owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onAdDataLoaded(NativeAd ad) {
    }

    @Override
    public void onAdLoadFailed(NativeAd ad, String errorCode) {
        this.owner.adLoader = null;
        this.owner.failed = true;
    }

    @Override
    public void onAdClicked(NativeAd ad) {
    }
}
