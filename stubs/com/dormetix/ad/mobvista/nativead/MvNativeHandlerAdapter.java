package com.dormetix.ad.mobvista.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MobVista ad SDK adapter's native ad handler. Ad services are not rebuilt: a
 * load answers, on the main thread, with no ad, unless a test's own call to setTestCampaigns has
 * set campaigns to answer with.
 */
public class MvNativeHandlerAdapter {
	private static List<CampaignAdapter> testCampaigns = null;
	private static int testTemplate = 2;

	public static void setTestCampaigns(List<CampaignAdapter> campaigns, int template) {
		testCampaigns = campaigns;
		testTemplate = template;
	}

	public static class TemplateAdapter {
		final int type;
		final int count;

		public TemplateAdapter(int type, int count) {
			this.type = type;
			this.count = count;
		}
	}

	public interface NativeAdListenerAdapter {
		void onAdLoaded(List<CampaignAdapter> campaigns, int template);

		void onAdLoadError(String message);

		void onAdFramesLoaded(List<FrameAdapter> frames);

		void onAdClick(CampaignAdapter campaign);
	}

	public interface NativeTrackingListenerAdapter {
		void onDismissLoading(CampaignAdapter campaign);

		void onDownloadFinish(CampaignAdapter campaign);

		void onDownloadProgress(int progress);

		void onDownloadStart(CampaignAdapter campaign);

		void onFinishRedirection(CampaignAdapter campaign, String url);

		boolean onInterceptDefaultLoadingDialog();

		void onRedirectionFailed(CampaignAdapter campaign, String url);

		void onShowLoading(CampaignAdapter campaign);

		void onStartRedirection(CampaignAdapter campaign, String url);
	}

	private final List<TemplateAdapter> templates = new ArrayList<TemplateAdapter>();
	private NativeAdListenerAdapter adListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Map<String, Object> getNativeProperties(String unitId) {
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("unit_id", unitId);
		return properties;
	}

	public void init(Map<String, Object> properties, Context context) {
	}

	public void addTemplate(TemplateAdapter template) {
		templates.add(template);
	}

	public String getTemplateString(List<TemplateAdapter> templates) {
		StringBuilder sb = new StringBuilder("[");
		for (TemplateAdapter t : templates) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append("{\"id\":").append(t.type).append(",\"ad_num\":").append(t.count).append('}');
		}
		return sb.append(']').toString();
	}

	public void setAdListener(NativeAdListenerAdapter listener) {
		this.adListener = listener;
	}

	public void setTrackingListener(NativeTrackingListenerAdapter listener) {
	}

	public void load() {
		final List<CampaignAdapter> campaigns = testCampaigns;
		final int template = testTemplate;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener == null) {
					return;
				}
				if (campaigns != null && !campaigns.isEmpty()) {
					adListener.onAdLoaded(campaigns, template);
				} else {
					adListener.onAdLoadError("no fill");
				}
			}
		});
	}

	public void registerView(View view, List<View> clickables, CampaignAdapter campaign) {
		registerView(view, campaign);
		for (View v : clickables) {
			registerView(v, campaign);
		}
	}

	public void registerView(View view, final CampaignAdapter campaign) {
		if (view == null) {
			return;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adListener != null) {
					adListener.onAdClick(campaign);
				}
			}
		});
	}

	public void unregisterView(View view, CampaignAdapter campaign) {
		if (view != null) {
			view.setOnClickListener(null);
		}
	}

	public void unregisterView(View view, List<View> clickables, CampaignAdapter campaign) {
		unregisterView(view, campaign);
		for (View v : clickables) {
			unregisterView(v, campaign);
		}
	}

	public void release() {
		adListener = null;
	}
}
