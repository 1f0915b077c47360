/*
 * Handles a loaded boost_promotion config by comparing four promotion URLs (charge, privacy,
 * holazine, headset) with the values stored under the matching boost_promotion_ keys. When one
 * differs, its cached .jpg in the boost directory is deleted and the new URL is stored. A later
 * cacheImage call for that key can then download the image again. A missing boost_promotion object
 * or bad JSON ends the method silently.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;

final class BoostPromotionListener implements CommonConfigCallback {
	@Override
	public void onConfigLoaded(Context context, String config) {
		try {
			JSONObject root = new JSONObject(config);
			JSONObject promotion = root.getJSONObject("boost_promotion");
			// optString with an empty default means a removed promotion also counts as a change:
			// its image is deleted and an empty URL is stored.
			String charge = promotion.optString("charge", "");
			String privacy = promotion.optString("privacy", "");
			String holazine = promotion.optString("holazine", "");
			String headset = promotion.optString("headset", "");

			String parent = StoragePaths.getLaunchTestPath("boost");

			// A changed URL invalidates the cached image for that promotion
			String oldCharge = PreferenceHelper.getString2(context, "pref_boost", "boost_promotion_charge", "");
			if(!oldCharge.equals(charge)) {
				File old = new File(parent, "boost_promotion_charge.jpg");
				FileUtils2.deleteFile(old);
				PreferenceHelper.putStringSync(context, "pref_boost", "boost_promotion_charge", charge, false);
			}

			String oldPrivacy = PreferenceHelper.getString2(context, "pref_boost", "boost_promotion_privacy", "");
			if(!oldPrivacy.equals(privacy)) {
				File old = new File(parent, "boost_promotion_privacy.jpg");
				FileUtils2.deleteFile(old);
				PreferenceHelper.putStringSync(context, "pref_boost", "boost_promotion_privacy", privacy, false);
			}

			String oldHoloazine = PreferenceHelper.getString2(context, "pref_boost", "boost_promotion_holazine", "");
			if(!oldHoloazine.equals(holazine)) {
				File old = new File(parent, "boost_promotion_holazine.jpg");
				FileUtils2.deleteFile(old);
				PreferenceHelper.putStringSync(context, "pref_boost", "boost_promotion_holazine", holazine, false);
			}

			String oldHeadset = PreferenceHelper.getString2(context, "pref_boost", "boost_promotion_headset", "");
			if(!oldHeadset.equals(headset)) {
				File old = new File(parent, "boost_promotion_headset.jpg");
				FileUtils2.deleteFile(old);
				PreferenceHelper.putStringSync(context, "pref_boost", "boost_promotion_headset", headset, false);
			}
		} catch(Exception e) {
		}
	}
}
