package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * A wallpaper of the online store: its image url, cover, store code and the resource type it is
 * voted and downloaded as.
 */
public abstract class BaseWallpaper extends BaseItem {
    public String url;
    /** Store code of the item, sent with votes. */
    public String code;
    public String typeCode;
    /** Where the picture came from (a page or content uri). */
    public String sourceUrl;

    public BaseWallpaper(JSONObject data) {
        super(data);
        url = data.optString("url");
        coverUrl = data.optString("coverUrl", cover);
        code = data.optString("code", id);
        likes = data.optInt("likes");
        jsonInfo = data;
        downloadUrl = data.optString("downloadUrl", url);
        sourceUrl = data.optString("sourceUrl", null);
    }

    public int getLikes(Context context) {
        return likes;
    }

    public abstract String getTitle();

    public abstract String getKey();

    public abstract boolean canDelete();

    public abstract boolean isInUse();

    public boolean isCurrent() {
        return isInUse();
    }
}
