package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A theme of the online store lists, read from one JSON object of a "themes" array. Items of one
 * publish type form a group whose first item starts a section.
 */
public class ThemeItem extends OnlineItem {
    public String key;
    public String label;
    public String iconUrl;
    public String downloadUrl;
    public long updateTime;
    public String id;
    public String type;
    public String sequenceId;
    public String title;
    public String icon;
    public String cover;
    public String previewUrl;
    public List<String> previewUrls;
    public String authorName;
    public String authorDescription;
    public String publishType;
    public String groupTitle;
    public String groupColor;
    /** Raw JSON of the theme's detail data, or null. */
    public String data;
    public boolean isSectionStart;

    public ThemeItem(JSONObject o) {
        super(o);
        id = o.optString("id", null);
        type = o.optString("type", null);
        sequenceId = o.optString("sequenceId", id);
        title = o.optString("title", null);
        icon = o.optString("icon", null);
        cover = o.optString("cover", null);
        previewUrl = o.optString("previewUrl", cover);
        JSONArray previews = o.optJSONArray("previewUrls");
        if (previews != null) {
            previewUrls = new ArrayList<String>();
            for (int i = 0; i < previews.length(); i++) {
                previewUrls.add(previews.optString(i));
            }
        }
        authorName = o.optString("authorName", null);
        authorDescription = o.optString("authorDescription", null);
        publishType = o.optString("publishType", null);
        groupTitle = o.optString("groupTitle", publishType);
        groupColor = o.optString("groupColor", null);
        JSONObject detail = o.optJSONObject("data");
        data = detail == null ? null : detail.toString();
        key = id;
        label = title;
        iconUrl = icon;
        downloadUrl = o.optString("downloadUrl", null);
        updateTime = o.optLong("updateTime");
    }

    public String getTitle() {
        return title;
    }

    /** Title of the item's publish group. */
    public String getGroupTitle(Context context) {
        return groupTitle;
    }

    /** Colour of the group title, 0 for none. */
    public int getGroupColor() {
        if (TextUtils.isEmpty(groupColor)) {
            return 0;
        }
        try {
            return Color.parseColor(groupColor);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static void recordDetailEnter(Context context) {
        ThemeInfo.recordDetailEnter(context);
    }
}
