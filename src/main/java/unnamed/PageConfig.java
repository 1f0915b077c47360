/*
 * Parses the page configuration reply into background, headline and collection image URLs plus a
 * list of categories. Returns null for empty or unparseable text.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageConfig {
    public String bgImage;
    public String headlineImage;
    public String collectionImage;
    public List<Category> categories = new ArrayList<Category>();

    public static PageConfig fromJson(String responseText) {
        if (!TextUtils.isEmpty(responseText)) {
            try {
                JSONObject json = new JSONObject(responseText);
                PageConfig result = new PageConfig();
                result.bgImage = json.optString("bgImg");
                result.headlineImage = json.optString("headlineImg");
                result.collectionImage = json.optString("collectionImg");
                // Without a cates key the config is still returned, with an empty category list.
                if (json.has("cates")) {
                    JSONArray cates = json.optJSONArray("cates");
                    for (int i=0; i<cates.length(); i++) {
                        // An entry that is not an object gives null here, and the resulting
                        // exception discards the whole config.
                        JSONObject sub = cates.optJSONObject(i);
                        Category category = new Category(
                                sub.optString("code"),
                                sub.optString("name"),
                                sub.optString("icon")
                                );
                        // Categories missing a name, code or icon are skipped, since optString
                        // returns an empty string for absent keys.
                        if (!TextUtils.isEmpty(category.name) && !TextUtils.isEmpty(category.code) && !TextUtils.isEmpty(category.icon)) {
                            result.categories.add(category);
                        }
                    }
                }
                return result;
            } catch (Exception e) {

            }
        }
        return null;
    }
}
