/*
 * Lenient JSONObject getters that return 0, an empty string, false or null instead of throwing.
 * This happens when the object is null, the key is missing or the value cannot be read as that
 * type.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
  /**
   * Any exception from the strict getter is caught, so a default 0 cannot be told apart from a
   * stored 0.
   */
  public static int optInt(JSONObject o, String name) {
    int int_ = 0;
    try {
      int_ = o.getInt(name);
    } catch (Exception e) {
    }
    return int_;
  }

  public static String optString(JSONObject o, String name) {
    String string = "";
    try {
      string = o.getString(name);
    } catch (Exception e) {
    }
    return string;
  }

  public static long optLong(JSONObject o, String name) {
    long long_ = 0;
    try {
      long_ = o.getLong(name);
    } catch (Exception e) {
    }
    return long_;
  }

  public static boolean optBoolean(JSONObject o, String name) {
    boolean boolean_ = false;
    try {
      boolean_ = o.getBoolean(name);
    } catch (Exception e) {
    }
    return boolean_;
  }

  public static JSONArray optJSONArray(JSONObject o, String name) {
    JSONArray array = null;
    try {
      array = o.getJSONArray(name);
    } catch (Exception e) {
    }
    return array;
  }
}
