package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameInfo implements Serializable {

    protected String id;
    protected String name;
    protected String title;
    protected String icon;
    protected String url;
    protected String shortDesc;
    protected String longDesc;
    protected String banner;
    protected int score;

    protected int position;
    protected int layoutType;

    protected boolean pinned;
    /** Kept in the collected-games list (GameGridAdapter.loadCollectedData). */
    protected boolean isCollected;

    public String rawJson;

    public static GameInfo parse(JSONObject o) {
        GameInfo info = new GameInfo();
        info.id = o.optString("id");
        info.name = o.optString("name");
        info.icon = o.optString("icon");
        info.url = o.optString("url");
        info.title = o.optString("title");
        info.shortDesc = o.optString("short_desc");
        info.longDesc = o.optString("long_desc");
        info.score = o.optInt("score", 0);
        JSONArray banners = o.optJSONArray("banners");
        if (banners != null && banners.length() > 0) {
            try {
                info.banner = banners.getString(0);
            } catch (JSONException e) {
            }
        }
        info.rawJson = o.toString();
        return info;
    }
    
    public static JSONObject toJson(GameInfo info) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(info.rawJson)) {
            try {
                json = new JSONObject(info.rawJson);
            } catch (JSONException e) {
            }
        }
        return json;
    }

    void setPosition(int position) {
        this.position = position;

        // every fifth item uses the large layout
        if (this.position % 5 == 0) {
            this.layoutType = 1;
        } else {
            this.layoutType = 2;
        }
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getLongDesc() {
        return longDesc;
    }

    public String getBanner() {
        return banner;
    }

    public boolean isLargeLayout() {
        return layoutType == 1;
    }
}
