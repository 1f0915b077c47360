/*
 * Builds a single AdObject for an ad type and placement, on behalf of both pending factories.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

class AdCreator {
	private static AdFactory handler = null;

	static void setFactory(AdFactory h) {
		AdCreator.handler = h;
	}

	/**
	 * Without a key, the handler's formatName derives one. With a key, a registered AdFactory gets
	 * the first chance, and the built-in switch runs only if it returns null. Type matching
	 * ignores case. An empty key or an unknown type yields null, and every ad receives the
	 * application context.
	 */
	static AdObject createAd(Context context, String type, String placement,
			String key) {
		AdObject ad = null;
		Context ctx = context.getApplicationContext();
		if (TextUtils.isEmpty(key)) {
			key = AdConfig.getPlacementHandler().formatName(type, placement);
		}
		if (!TextUtils.isEmpty(key)) {
			if (handler != null) {
				ad = handler.create(type, placement, key);
				if (ad != null) {
					return ad;
				}
			}
			// Only GgAdInteraction receives this normalized key.
			String adKey = AdConfig.getPlacementHandler().normalizeKey(
					placement);
			if (!TextUtils.isEmpty(key)) {
				if ("fb".equalsIgnoreCase(type)) {
					ad = new FacebookAd(ctx, key, type);
				} else if ("gg".equalsIgnoreCase(type)) {
					ad = new GgAdInteraction(ctx, placement, key, adKey, type);
				}

				else if ("an".equalsIgnoreCase(type)) {
					ad = new AnAd(ctx, placement, type);
				} else if ("oa".equalsIgnoreCase(type)) {
					ad = new OaAd(ctx, placement, type);
				} else if ("so".equalsIgnoreCase(type)) {
					ad = new AppAdData(ctx, placement, type);
				} else if ("im".equalsIgnoreCase(type)) {
					ad = new ImAd(ctx, key, type);
				} else if ("qq".equalsIgnoreCase(type)) {
					ad = new CardFuture(ctx, key, type);
				}
			}
		}
		return ad;
	}
}
