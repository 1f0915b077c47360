/*
 * Album parsed from a store JSON object. Its items come from the array under getJsonKey, each
 * built by ItemFactory with type 2; title, key and coverUrl default to the name, code and cover
 * when their keys are absent. The color is parsed once and, if missing or invalid, is filled
 * lazily from a resource by getColor3.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperAlbum extends OnlineItem {
    /**
     * Runs after OnlineItem's constructor, so rawJson must already be set; it calls the
     * overridable getJsonKey, whose subclass override applies before the subclass's own fields are
     * initialized.
     */
    public List<WallpaperItem2> items = loadItems();
    private Integer color;
    public String code;
    /** Display title (the name when the store sends none), list key and cover of the album. */
    public String title;
    public String key;
    public String coverUrl;

    public boolean followed;

    public WallpaperAlbum(JSONObject jsonObject) {
        super(jsonObject);
        this.color = parseColor(JsonUtils.optString(jsonObject, "color"));
        this.code = JsonUtils.optString(jsonObject, "code");
        this.title = jsonObject.optString("title", name);
        this.key = jsonObject.optString("key", code);
        this.coverUrl = jsonObject.optString("coverUrl", cover);
        this.followed = JsonUtils.optBoolean(jsonObject, "hasFollowed");
    }

    /**
     * Returns null for an empty or unparsable string, leaving getColor3 to supply the fallback.
     */
    private Integer parseColor(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return Color.parseColor(str);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public int getColor3(Context context) {
        // The resource color is cached into the field on first use; later calls ignore the
        // context.
        if (this.color == null) {
            this.color = context.getResources().getColor(R.color.bk);
        }
        return this.color;
    }

    private List<WallpaperItem2> loadItems() {
        List<WallpaperItem2> items = new ArrayList<>();

        JSONArray jsonArray;
        try {
            // A JSONException ends parsing and keeps the items built so far: with three entries
            // where the second is not an object, only the first is returned.
            jsonArray = this.rawJson.getJSONArray(getJsonKey());
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                items.add((WallpaperItem2) ItemFactory.create(jsonArray.getJSONObject(i), "2"));
            }
        } catch (JSONException e) {
        }

        return items;
    }

    protected String getJsonKey() {
        return "wallpapers";
    }

    public int getTintColor(Context pContext) {
        return getColor3(pContext);
    }
}
