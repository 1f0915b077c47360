package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a theme's or font's config.json says about it: its priority in lists, whether it is
 * locked (needs the licence check before use) and which widget types it has assets for.
 */
public class ThemeConfigResult {
    protected final int priority;
    protected final boolean locked;
    protected final List<String> widgetTypes = new ArrayList<String>();

    public ThemeConfigResult(JSONObject json) {
        priority = json.optInt("priority");
        locked = json.optBoolean("locked");
        JSONArray types = json.optJSONArray("widgets");
        if (types != null) {
            for (int i = 0; i < types.length(); i++) {
                widgetTypes.add(types.optString(i));
            }
        }
    }

    public int getPriority() {
        return priority;
    }
}
