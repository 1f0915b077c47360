/*
 * Tracking listener attached to the MobVista handler during load. It accepts loading, download and
 * redirection callbacks and takes no action on any of them.
 */
package unnamed;

import com.dormetix.ad.mobvista.nativead.CampaignAdapter;
import com.dormetix.ad.mobvista.nativead.MvNativeHandlerAdapter;

class MobVistaTrackingListener implements MvNativeHandlerAdapter.NativeTrackingListenerAdapter {

	final MobVistaNativeAd outer;
	
	MobVistaTrackingListener(MobVistaNativeAd outer){
		this.outer = outer;
	}
	
	@Override
	public void onDismissLoading(CampaignAdapter campaign) {
	}

	@Override
	public void onDownloadFinish(CampaignAdapter campaign) {
	}

	@Override
	public void onDownloadProgress(int progress) {
	}

	@Override
	public void onDownloadStart(CampaignAdapter campaign) {
	}

	@Override
	public void onFinishRedirection(CampaignAdapter campaign, String url) {
	}

	/**
	 * The only callback here with a result, and it always answers false.
	 */
	@Override
	public boolean onInterceptDefaultLoadingDialog() {
		return false;
	}

	@Override
	public void onRedirectionFailed(CampaignAdapter campaign, String url) {
	}

	@Override
	public void onShowLoading(CampaignAdapter campaign) {
	}

	@Override
	public void onStartRedirection(CampaignAdapter campaign, String url) {
	}

}
