package unnamed;

import org.json.JSONObject;

public class CoverItem extends ThemeEntry {
    public String code;

    public CoverItem(JSONObject json) {
        super(json);

        // Set after super(json), so these values replace whatever the base set for name and cover.
        code = JsonUtil.optString(json, "code");
        name = JsonUtil.optString(json, "name");
        cover = JsonUtil.optString(json, "cover");
    }
}
