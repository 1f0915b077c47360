/*
 * Routes AdLoader callbacks back to its controller. Both load outcomes clear the controller's
 * in-flight flag. A loaded ad is stored and either shown at once if the controller was released or
 * passed to its ShowListener. A failed ad is destroyed, and a click fires the DismissListener.
 */
package unnamed;

class LuckyAdListener implements NativeAdListener {

    final LuckyAdController owner;

    LuckyAdListener(LuckyAdController owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDataLoaded(NativeAd ad) {
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
    	owner.setRewarded(false);
        owner.ad = ad;

        if (owner.released) {
            owner.showAd();
        } else if (owner.showListener != null) {
            owner.showListener.onAdReady(owner.ad);
        }
    }

    @Override
    public void onAdLoadFailed(NativeAd ad, String error) {
    	owner.setRewarded(false);
        if(ad != null) {
            ad.destroy();
        }
    }

    @Override
    public void onAdClicked(NativeAd ad) {
        if (owner.dismissListener != null) {
            owner.dismissListener.onDismiss();
        }
    }
}
