package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON of the theme store: reads a store list answer for a request type into its items
 * (type 24: theme groups, type 6: theme infos; other types keep the item objects as JSON).
 */
public class JsonMapper {

    /** Request types of the theme group list and of a theme's details. */
    static final String TYPE_THEME_GROUPS = "24";
    static final String TYPE_THEME_INFO = "6";

    public List<Object> items = new ArrayList<Object>();

    /**
     * The items of a list answer: its "items" array, at the top or under "result" or "data";
     * null when the answer is not JSON.
     */
    public static JsonMapper parse(String json, String requestType) {
        JSONObject root;
        try {
            root = new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
        JSONArray array = root.optJSONArray("items");
        for (String wrapper : new String[]{"result", "data"}) {
            if (array == null && root.optJSONObject(wrapper) != null) {
                array = root.optJSONObject(wrapper).optJSONArray("items");
            }
        }
        JsonMapper mapped = new JsonMapper();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                if (TYPE_THEME_GROUPS.equals(requestType)) {
                    mapped.items.add(new ThemeGroup(o));
                } else if (TYPE_THEME_INFO.equals(requestType)) {
                    mapped.items.add(new ThemeInfo(o));
                } else {
                    mapped.items.add(o);
                }
            }
        }
        return mapped;
    }

    /** The item's JSON as handed to the detail screen in an intent extra. */
    public static String toExtra(String rawJson) {
        return rawJson;
    }

    public static String toExtra(org.json.JSONObject json) {
        return json == null ? null : json.toString();
    }
}
