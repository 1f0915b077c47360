package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A downloadable store item (theme, font): beside the online item's fields, its kind, its
 * download count, the tags it is listed under and an optional display title. A hidden item is one
 * that is not visible; the store drops it.
 */
public abstract class BaseItem extends OnlineItem {
    public String typeName;
    public ResourceType resourceType;
    public String coverUrl;
    public String displayTitle;
    public int downloadCount;
    public String countText;
    public List<String> tags = new ArrayList<String>();
    /** Store fields the item's readers use: the item as sent (json, jsonInfo; data as text), its ids, package, counts. */
    public JSONObject json;
    public JSONObject jsonInfo;
    public String data;
    public String themeId;
    public String previewId;
    public String key;
    public String title;
    public String displayName;
    public String summary;
    public String packageName;
    public String versionCode;
    public String iconUrl;
    public String downloadUrl;
    public int likes;
    public int rank;
    public int count;

    public BaseItem(JSONObject json) {
        super(json);
        coverUrl = cover;
        displayTitle = JsonUtils.optString(json, "title");
        downloadCount = JsonUtils.optInt(json, "downloadCount");
        countText = String.valueOf(downloadCount);
        this.json = jsonInfo = json = json == null ? new JSONObject() : json;
        data = json.toString();
        themeId = json.optString("themeId", id);
        previewId = json.optString("previewId", id);
        key = json.optString("key", id);
        title = displayTitle == null || displayTitle.length() == 0 ? name : displayTitle;
        displayName = json.optString("displayName", name);
        summary = json.optString("summary", desc);
        packageName = json.optString("packageName");
        versionCode = json.optString("versionCode", "0");
        iconUrl = json.optString("iconUrl", json.optString("icon"));
        downloadUrl = json.optString("downloadUrl");
        likes = json.optInt("likes");
        rank = json.optInt("rank");
        count = json.optInt("count", downloadCount);
        JSONArray array = JsonUtils.optJSONArray(json, "tags");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                tags.add(array.optString(i));
            }
        }
    }

    public int getLikes(Context context) {
        return likes;
    }

    public boolean isVisible() {
        return true;
    }

    /**
     * The display title, else the name.
     */
    public String getTitle() {
        return displayTitle == null || displayTitle.length() == 0 ? name : displayTitle;
    }

    public static boolean isHidden(BaseItem item) {
        return !item.isVisible();
    }
}
