/*
 * Album read from JSON whose wallpapers sit under the images key; it takes its name and code from
 * title and referId, and a type that defaults to album.
 */
package unnamed;

import android.content.Context;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONObject;

public class ImageAlbum extends WallpaperAlbum {
    public String type2;
    /** Publish time of the album; the feed pages on from the last one's. */
    public long time;

    public ImageAlbum(JSONObject jsonObject) {
        super(jsonObject);
        this.type2 = "album";
        this.name = JsonUtils.optString(jsonObject, "title");
        this.code = JsonUtils.optString(jsonObject, "referId");
        String type = JsonUtils.optString(jsonObject, "type");
        if (type != null && type.length() > 0) {
            this.type2 = type;
        }
        this.time = jsonObject.optLong("time", publishTime);
    }

    /**
     * WallpaperAlbum's field initializer calls this during the superclass constructor, so the
     * override already applies when items are loaded.
     */
    @Override
    protected String getJsonKey() {
        return "images";
    }

    @Override
    public String getDatePattern(Context context) {
        return context.getString(R.string.a6i);
    }
}
