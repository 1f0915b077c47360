/*
 * Base for items parsed from a server JSON object: the constructor copies id, name, description,
 * two cover URLs and publish time, and keeps the object in rawJson. type is not read here.
 * getDisplayDate formats the publish time once and caches the text.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONObject;

public abstract class OnlineItem {

    private String dateCache;

    public String id = "";
    public String name = "";
    public String desc = "";
    public String cover = "";
    protected String cover2 = "";
    public String type;
    public boolean enabled = true;
    public long publishTime = 0;
    public JSONObject rawJson = null;
    /** The whole response text the item came in (set by the page parser). */
    public String responseJson;

    public String getCover2() {
        return cover2;
    }

    public String getDatePattern(Context context) {
        return context.getString(R.string.a6h);
    }

    /**
     * The first call fixes the text, and later calls return the cache even with another context. A
     * publishTime of 0 shows the current date with no zone set; otherwise the millisecond time is
     * formatted in GMT+8.
     */
    public String getDisplayDate(Context context) {
        if (dateCache == null) {
            String datePattern = getDatePattern(context);
            if (publishTime == 0) {
                dateCache = new DateFormatter(datePattern).format(new Date());
            } else {
                SimpleDateFormat df = new DateFormatter(datePattern);
                df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                dateCache = df.format(new Date(publishTime));
            }
        }
        return dateCache;
    }

    public void onBind() {
    }

    public OnlineItem(JSONObject data) {
        rawJson = data;
        id = JsonUtils.optString(data, "id");
        name = JsonUtils.optString(data, "name");
        desc = JsonUtils.optString(data, "desc");
        cover = JsonUtils.optString(data, "cover");
        cover2 = JsonUtils.optString(data, "cover2");
        publishTime = JsonUtils.optLong(data, "publishTime");
    }

}
