package unnamed;

import android.content.Context;

/**
 * A campaign banner ("oa") ad. That ad SDK is not part of this build (ad services are not
 * rebuilt), so a load always answers that there is no ad.
 */
public class OaAd extends AdObject {
	final Context context;
	final String placement;
	final String type;

	public OaAd(Context context, String placement, String type) {
		this.context = context;
		this.placement = placement;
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
