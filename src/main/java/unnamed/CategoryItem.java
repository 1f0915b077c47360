package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app the server recommends for a smart folder's category: its package, title, description
 * and icon. hidden marks items not to show (installed, or without a description).
 */
public class CategoryItem extends AppInfo2 {
    public String title;
    public String description;
    public String iconUrl;
    public boolean hidden;

    public static CategoryItem fromJson(JSONObject o) {
        CategoryItem item = new CategoryItem();
        item.id = o.optString("id");
        item.packageName = o.optString("packageName");
        item.title = o.optString("title");
        item.description = o.optString("description");
        item.iconUrl = o.optString("iconUrl");
        item.url = o.optString("url");
        item.type = o.optInt("type");
        item.position = o.optInt("position");
        return item;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", id);
            o.put("packageName", packageName);
            o.put("title", title);
            o.put("description", description);
            o.put("iconUrl", iconUrl);
            o.put("url", url);
            o.put("type", type);
            o.put("position", position);
        } catch (JSONException e) {
        }
        return o;
    }

    /**
     * The icon's URL for the given size in pixels, as the server's "w" parameter.
     */
    public String getIconUrl(int size) {
        if (iconUrl == null || iconUrl.length() == 0) {
            return iconUrl;
        }
        return iconUrl + (iconUrl.indexOf('?') < 0 ? "?" : "&") + "w=" + size;
    }
}
