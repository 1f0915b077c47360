package unnamed;

import android.content.Context;

/**
 * A Facebook Audience Network ("fb") ad. That ad SDK is not part of this build (ad services are
 * not rebuilt), so a load always answers that there is no ad.
 */
public class FacebookAd extends AdObject {
	final Context context;
	final String key;
	final String type;

	public FacebookAd(Context context, String key, String type) {
		this.context = context;
		this.key = key;
		this.type = type;
	}

	public void load(AdSourceCallback callback) {
		callback.onError(this, -1, "no fill");
	}

	@Override
	public String getAdType() {
		return type;
	}
}
