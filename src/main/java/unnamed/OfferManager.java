package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.norbelor.launcher.support.offer.OfferView;

import org.json.JSONObject;

/**
 * App offers by slot id, read from the online common config ("offers": {"<slot>": {"title",
 * "summary", "icon", "url"}}). A slot with no offer there has none.
 */
public class OfferManager {
	private static OfferManager instance;

	public static synchronized OfferManager getInstance(Context context) {
		if (instance == null) {
			instance = new OfferManager();
		}
		return instance;
	}

	public OfferInfo getOffer(Context context, String slotId) {
		String config = CommonConfigManager.getLocalConfig(context);
		if (TextUtils.isEmpty(config)) {
			return null;
		}
		try {
			JSONObject offers = new JSONObject(config).optJSONObject("offers");
			JSONObject o = offers == null ? null : offers.optJSONObject(slotId);
			if (o == null || TextUtils.isEmpty(o.optString("url"))) {
				return null;
			}
			return new OfferInfo(slotId, o.optString("title"), o.optString("summary"), o.optString("icon"),
					o.optString("url"));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Puts the offer into its view after the delay.
	 */
	public void showOffer(final OfferView view, final OfferInfo offer, long delayMillis, String slotId) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setOffer(offer);
			}
		}, delayMillis);
	}
}
