/*
 * Builds an online item from JSON, copying its code, name and cover strings after the base
 * constructor runs.
 */
package unnamed;

import org.json.JSONObject;

public class CoverItem extends OnlineItem {
    public String code;

    public CoverItem(JSONObject json) {
        super(json);

        code = JsonUtils.optString(json, "code");
        name = JsonUtils.optString(json, "name");
        cover = JsonUtils.optString(json, "cover");
    }
}
