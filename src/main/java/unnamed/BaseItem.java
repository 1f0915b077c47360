package unnamed;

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

    public BaseItem(JSONObject json) {
        super(json);
        coverUrl = cover;
        displayTitle = JsonUtils.optString(json, "title");
        downloadCount = JsonUtils.optInt(json, "downloadCount");
        countText = String.valueOf(downloadCount);
        JSONArray array = JsonUtils.optJSONArray(json, "tags");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                tags.add(array.optString(i));
            }
        }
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
