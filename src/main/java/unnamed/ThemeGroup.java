package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of online themes read from a "themes" array.
 */
public class ThemeGroup extends OnlineItem {
    public List<ThemeInfo> themes = new ArrayList<ThemeInfo>();

    public ThemeGroup(JSONObject data) {
        super(data);
        JSONArray array = data.optJSONArray("themes");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                themes.add(new ThemeInfo(o));
            }
        }
    }
}
