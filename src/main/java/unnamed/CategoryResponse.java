package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The news server's category menu: {"success":true,"categories":[{"code","name","icon"},...]}.
 */
public class CategoryResponse {
    public List<Category> categories = new ArrayList<Category>();

    /** Null for empty text, bad JSON or a reply without success. */
    public static CategoryResponse fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (!object.optBoolean("success", false)) {
                return null;
            }
            CategoryResponse response = new CategoryResponse();
            JSONArray array = object.optJSONArray("categories");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                response.categories.add(new Category(item.optString("code"), item.optString("name"),
                        item.optString("icon")));
            }
            return response;
        } catch (Exception e) {
            return null;
        }
    }
}
