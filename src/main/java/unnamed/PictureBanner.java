/*
 * Turns the banner-list JSON response into one clickable banner that carries a touch action and an
 * action-parameter string. parse returns null for empty text, malformed JSON, a false success
 * flag, a status other than 200, or a missing or empty banners array.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class PictureBanner extends SharePicture {
	private int action;
	private String actionParams;
	
	public int getAction() {
		return action;
	}
	
	public String getActionParams() {
		return actionParams;
	}
	
	public static PictureBanner parse(String s) {
		if (TextUtils.isEmpty(s)) {
        	return null;
		}
	    try {
	    	JSONObject json = new JSONObject(s);
	    	if (json == null || !json.optBoolean("success", false)
			    	|| json.optInt("statusCode", -1) != 200
			    	|| json.optJSONArray("banners") == null
			    	|| json.optJSONArray("banners").length() == 0) {
	    		return null;
	    	}
    		// Only the first entry of the banners array is used, and any others are ignored.
    		JSONObject bannnerJson = json.optJSONArray("banners").getJSONObject(0);
    		PictureBanner banner = new PictureBanner();
    		banner.showUrl = bannnerJson.optString("bannerUrl");
    		banner.actionParams = bannnerJson.optString("actionParams");
    		banner.action = bannnerJson.optInt("touchAction");
    		return banner;
	    } catch (Exception e) {
	    	return null;
	    }
	}
}
