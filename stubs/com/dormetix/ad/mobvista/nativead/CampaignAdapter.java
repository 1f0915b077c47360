package com.dormetix.ad.mobvista.nativead;

/**
 * Stand-in for the MobVista ad SDK adapter's campaign (one native ad's content). Ad services are
 * not rebuilt; a campaign holds only the fields the app reads.
 */
public class CampaignAdapter {
	private final String appName;
	private final String appDesc;
	private final String adCall;
	private final String iconUrl;
	private final String imageUrl;
	private final double rating;

	public CampaignAdapter(String appName, String appDesc, String adCall, String iconUrl,
			String imageUrl, double rating) {
		this.appName = appName;
		this.appDesc = appDesc;
		this.adCall = adCall;
		this.iconUrl = iconUrl;
		this.imageUrl = imageUrl;
		this.rating = rating;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public String getAdCall() {
		return adCall;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public double getRating() {
		return rating;
	}
}
