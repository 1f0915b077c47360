/*
 * Receives load and click callbacks from the MobVista handler for one ad and writes the results
 * straight into that ad's package-private fields. An accepted load copies the first campaign's
 * display fields, stamps the load time and notifies the ad's callback. For banner-enabled
 * placements it also posts a preload to the main thread. Empty results and load errors go through
 * the ad's reportError.
 */
package unnamed;

import com.dormetix.ad.mobvista.nativead.CampaignAdapter;
import com.dormetix.ad.mobvista.nativead.FrameAdapter;
import com.dormetix.ad.mobvista.nativead.MvNativeHandlerAdapter;

import java.util.List;

class MobVistaNativeAdListener implements MvNativeHandlerAdapter.NativeAdListenerAdapter {

	final MobVistaNativeAd outer;
	
	MobVistaNativeAdListener(MobVistaNativeAd outer){
		this.outer = outer;
	}
	
    @Override
    public void onAdLoaded(List<CampaignAdapter> campaigns, int template) {
        // A positive template means a load was already accepted, so repeat callbacks are dropped
        // before any other check.
        if(outer.templateType > 0) return;
        if (campaigns == null || campaigns.size() == 0) {
            outer.reportError(-10087, "campaign list size 0");
            return;
        }
        // A result that arrives after another outcome has taken the flag only releases the ad.
        if (!outer.tryAcquireLoad()) {
            outer.release();
            return;
        }
        outer.templateType = template;
        outer.campaigns = campaigns;
        // A null or empty list is reported above, before the flag is taken, so onAdFailed is
        // called.
        if (campaigns != null && campaigns.size() > 0) {
            CampaignAdapter ad = campaigns.get(0);
            outer.imageUrl = ad.getImageUrl();
            outer.iconUrl = ad.getIconUrl();
            outer.appName = ad.getAppName();
            outer.appDesc = ad.getAppDesc();
            outer.rating = (float) ad.getRating();
            outer.adCall = ad.getAdCall();
            outer.loadedTime = System.currentTimeMillis();

            if (outer.fl != null) {
                outer.fl.onAdLoaded(outer);
            }
            if (FacebookPlacements.isBannerEnabled(outer.placement)) {
                // The task receives this listener and reaches the ad through the listener's outer
                // field.
                outer.mainHandler.post(new AdLoadedPreloadTask(this));
            }
        } else {
            outer.reportError(-10087, "campaign list size 0");
        }
    }

    @Override
    public void onAdLoadError(String message) {
        // The SDK message is not passed on; a fixed code and text are reported instead.
        outer.reportError(-65535, "campaign list size 0");
    }

    @Override
    public void onAdFramesLoaded(List<FrameAdapter> frames) {
    }

    @Override
    public void onAdClick(CampaignAdapter campaign) {
        // Clicks are forwarded only when a callback is set.
        if (outer.fl != null) {
            outer.fl.onAdClicked(outer);
        }
    }

}
