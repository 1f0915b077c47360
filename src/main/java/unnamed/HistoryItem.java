/*
 * Small record of one viewed article: title, id and picture URL. `ArticleHistory` uses it, and it
 * converts to and from the same JSON keys as the feed.
 */
package unnamed;

import android.text.TextUtils;

import com.norbelor.launcher.widget.waterfallsflow.activity.WaterfallsFlowActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class HistoryItem {
    public String id;
    public String title;
    public String picUrl;

    public HistoryItem(){

    }

    public HistoryItem(String title, String id, String picUrl) {
        this.title = title;
        this.id = id;
        this.picUrl = picUrl;
    }

    public static HistoryItem fromJson(JSONObject obj) {
        HistoryItem item = new HistoryItem();
        item.title = obj.optString("title");
        item.id = obj.optString("id");
        item.picUrl = obj.optString("pichttp");
        return item;
    }

    /**
     * Omits "pichttp" when the URL is empty. Returns null when the `put` calls throw
     * `JSONException`.
     */
    public JSONObject toJson() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("title", title);
            obj.put("id", id);
            if(!TextUtils.isEmpty(picUrl)){
                obj.put("pichttp", picUrl);
            }
        } catch (JSONException e) {
            obj = null;
        }
        return obj;
    }

    /**
     * Maps the picture URL to a file path under the image cache directory, named by
     * `UrlHasher.hash` of the URL. Returns null when there is no URL.
     */
    public String getImageUrl() {
        return TextUtils.isEmpty(picUrl) ? null : WaterfallsFlowActivity.IMAGE_CACHE_DIR + '/'
                + UrlHasher.hash(picUrl);
    }
}
