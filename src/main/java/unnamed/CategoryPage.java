package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended apps of one category and placement, parsed from {"data":[item, ...]} (the form
 * CategoryStore2 saves). Unparsable or empty text gives an empty page.
 */
public class CategoryPage {
    public final String placement;
    public final List<CategoryItem> items = new ArrayList<CategoryItem>();

    private CategoryPage(String placement) {
        this.placement = placement;
    }

    public static CategoryPage parse(String json, String placement, int maxBitmapSize) {
        CategoryPage page = new CategoryPage(placement);
        if (TextUtils.isEmpty(json)) {
            return page;
        }
        try {
            JSONArray data = new JSONObject(json).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject o = data.optJSONObject(i);
                if (o != null) {
                    page.items.add(CategoryItem.fromJson(o));
                }
            }
        } catch (Exception e) {
        }
        return page;
    }
}
