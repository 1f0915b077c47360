/*
 * Immutable article record built from one JSON object of the feed; the controller reads its mode,
 * picture size and URL to lay out and load each item. `fromJson` maps the JSON keys "words" and
 * "pichttp" to `summary` and `picUrl`, and `toString` prints those JSON key names.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class ArticleData implements Serializable {

    private String id;

    private String title;

    private String summary;

    private int mode;

    private int picWidth;

    private int picHeight;

    private String picUrl;

    private int likeCount;

    @Override
    public String toString() {
        return "ArticleData [id = " + id + ", title = " + title
                + ", words = " + summary + ", mode = " + mode + ", picWidth = "
                + picWidth + ", picHeight = " + picHeight + ", pichttp = "
                + picUrl + ", likes = " + likeCount + " ]";
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getMode() {
        return mode;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Returns null only for a null object. A missing key does not fail: org.json's `optString`
     * yields an empty string and `optInt` yields 0. So an object lacking "mode" gives mode 0,
     * which the controller's item builder ignores.
     */
    static ArticleData fromJson(JSONObject object) {
        if (null == object) {
            return null;
        }
        ArticleData a = new ArticleData();
        a.id = object.optString("id");
        a.title = object.optString("title");
        a.summary = object.optString("words");
        a.mode = object.optInt("mode");
        a.picWidth = object.optInt("picWidth");
        a.picHeight = object.optInt("picHeight");
        a.picUrl = object.optString("pichttp");
        a.likeCount = object.optInt("likeCount");
        return a;
    }
}
