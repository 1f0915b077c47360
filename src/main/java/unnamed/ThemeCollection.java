/*
 * Online item holding a list of themes and an optional colour, both parsed from its JSON.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeCollection extends OnlineItem {
    /**
     * Field initialisers run right after super(json), so loadThemes reads rawJson as the
     * superclass constructor left it.
     */
    public List<ThemeInfo> themes = loadThemes();
    private Integer color;

    public ThemeCollection(JSONObject json) {
        super(json);
        // A missing or unparseable colour leaves color null.
        this.color = parseColor(JsonUtils.optString(json, "color"));
    }

    private Integer parseColor(String col) {
        Integer ret = null;
        if (!TextUtils.isEmpty(col)) {
            try {
                ret = Integer.valueOf(Color.parseColor(col));
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Each element goes through ItemFactory with type "1" and is cast to ThemeInfo. A missing
     * themes array or a bad element stops parsing and keeps the themes read so far.
     */
    private List<ThemeInfo> loadThemes() {
        List<ThemeInfo> ret = new ArrayList<>();
        try {
            JSONArray themes = this.rawJson.getJSONArray("themes");
            int len = themes.length();
            for (int i = 0; i < len; i++) {
                ret.add((ThemeInfo) ItemFactory.create(themes.getJSONObject(i), "1"));
            }
        } catch (JSONException e) {
        }
        return ret;
    }
}
