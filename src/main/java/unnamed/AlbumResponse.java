package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a store list answer, {"data": {"items": [...], "page", "pageCount", "pageSize",
 * "total"}} (or the same fields at the top level); each item is built by ItemFactory for the
 * request type.
 */
public class AlbumResponse extends ItemListResponse<OnlineItem> {

    /** An item's JSON as handed to a preview screen in an intent extra (EXTRA_KEY_DATA). */
    public static String encode(JSONObject item) {
        return String.valueOf(item);
    }

    public static AlbumResponse parse(String content, String type) throws JSONException {
        JSONObject root = new JSONObject(content);
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            data = root;
        }
        AlbumResponse resp = new AlbumResponse();
        resp.page = data.optInt("page", 1);
        resp.pageCount = data.optInt("pageCount", 1);
        resp.totalPages = resp.pageCount;
        resp.pageSize = data.optInt("pageSize");
        resp.total = data.optInt("total");
        JSONArray array = data.optJSONArray("items");
        if (array == null) {
            resp.items = null;
            resp.list = null;
            return resp;
        }
        for (int i = 0; i < array.length(); i++) {
            OnlineItem item = ItemFactory.create(array.getJSONObject(i), type);
            if (item != null) {
                resp.items.add(item);
            }
        }
        return resp;
    }
}
