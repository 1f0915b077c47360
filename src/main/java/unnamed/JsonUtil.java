package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** org.json helpers of the statistics SDK. */
public class JsonUtil {

    public static void put(JSONObject o, String key, Object value) throws JSONException {
        if (value != null) {
            o.put(key, value);
        }
    }

    /** The array under key, created and stored when there is none. */
    public static JSONArray getArray(JSONObject o, String key) throws JSONException {
        JSONArray a = o.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    /** Puts value under key inside the object stored under parent, creating it when missing. */
    public static void putNested(JSONObject o, String parent, String key, Object value) throws JSONException {
        JSONObject child = o.optJSONObject(parent);
        if (child == null) {
            child = new JSONObject();
            o.put(parent, child);
        }
        put(child, key, value);
    }

    public static String getString(JSONObject o, String key, String def) {
        return o.optString(key, def);
    }
}
