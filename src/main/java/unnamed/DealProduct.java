/*
 * One product entry from a deals banner response, read from JSON, that opens its click URL in a
 * browser.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class DealProduct {
    public String name;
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

    /**
     * Reads the same name, imgUrl and clickUrl keys that Deal uses, not the banner's keys.
     */
    public static DealProduct fromJson(JSONObject json) {
        DealProduct banner = new DealProduct();
        banner.name = json.optString("name");
        banner.imageUrl = json.optString("imgUrl");
        banner.clickUrl = json.optString("clickUrl");
        return banner;
    }
}
