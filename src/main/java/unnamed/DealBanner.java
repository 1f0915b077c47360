/*
 * Holds a banner's image and click URLs read from JSON, and opens the click URL in a browser.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class DealBanner {
    public String imageUrl;
    public String clickUrl;

    /**
     * Does nothing when no click URL was given.
     */
    public void open(Context context) {
        if (!TextUtils.isEmpty(clickUrl)) {
            ExternalLinks.openInBrowser(context, clickUrl);
        }
    }

    public static DealBanner fromJson(JSONObject json) {
        DealBanner banner = new DealBanner();
        banner.imageUrl = json.optString("bannerUrl");
        banner.clickUrl = json.optString("bannerClickUrl");
        return banner;
    }
}
