/*
 * One picture or video result parsed from JSON, which can format its view count for display and
 * open itself. fromJson rejects entries without a preview URL. open launches the item URL in the
 * browser and then reports the view to the server asynchronously, adding the user id when the user
 * is logged in.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONObject;

public class MediaItem {
    public String title;
    public String origin;
    public String previewUrl;
    public long dateCreated;
    private long id;
    private String url;
    public long views;

    public static MediaItem fromJson(JSONObject jo) {
        MediaItem item = null;
        // A null object or a missing previewUrl yields null, and MediaPage skips such entries.
        if (jo != null && !TextUtils.isEmpty(jo.optString("previewUrl"))) {
            item = new MediaItem();
            item.id = jo.optLong("id");
            item.dateCreated = jo.optLong("dateCreate");
            item.title = jo.optString("title");
            item.previewUrl = jo.optString("previewUrl");
            item.url = jo.optString("url");
            item.origin = jo.optString("origin");
            item.views = jo.optLong("views");
        }
        return item;
    }

    public String getViewsText(Context context) {
        long views = this.views;
        String postfix = "";
        // Reduces the count to a whole number with a suffix: 2,500,000 becomes "2 Million+", 1,500
        // becomes "1,000+", and counts under 1000 are shown as they are.
        if (views >= 1000000000) {
            views /= 1000000000;
            postfix = " Billion+";
        } else if (views >= 1000000) {
            views /= 1000000;
            postfix = " Million+";
        } else if (views >= 1000) {
            views /= 1000;
            postfix = ",000+";
        }
        return context.getString(R.string.nh, views + postfix);
    }

    public void open(Context context, boolean isPicture) {
        // Without a URL nothing happens, and no view report is sent either.
        if (!TextUtils.isEmpty(url)) {
            ExternalLinks.openInBrowser(context, url);
            // report the view to the server
            StringBuilder builder = new StringBuilder()
            .append("http://api.example")
            .append((isPicture ? "/pictures" : "/videos"))
            .append("/view?sid=").append(id);
            if (UserUtils.isLoggedIn(context)) {
                // The user id is only added when logged in, so anonymous views go out without it.
                builder.append("&userId=").append(UserUtils.getUserId(context));
            }
            new LauncherHttpClient(context).getAsync(builder.toString(), null, null);
        }
    }
}
