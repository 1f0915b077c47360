/*
 * Builds the list URL for a page of pictures or videos and parses the server reply into a
 * MediaPage holding MediaItems and the total page count. Type 2 selects pictures and any other
 * type selects videos. MediaPage extends FeedItem, so a page can be stored wherever a FeedItem is
 * expected.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaPage extends FeedItem {
    private int type;
    private int totalPage;
    public List<MediaItem> items = new ArrayList<MediaItem>();

    /**
     * The query carries the card width, locale, the screen's short and long sides, the page number
     * and, when logged in, the user id.
     */
    public static String buildListUrl(Context context, int type, int cardWidth, int page) {
        StringBuilder builder = new StringBuilder()
        .append("http://api.example")
        .append(type == 2 ? "/pictures" : "/videos")
        .append("?cw=").append(cardWidth)
        .append("&lang=").append(LauncherUtils.getLocaleString(context))
        .append("&w=").append(DisplayUtils.getShortSide(context))
        .append("&h=").append(DisplayUtils.getLongSide(context))
        .append("&page=").append(page);
        if (UserUtils.isLoggedIn(context)) {
            builder.append("&userId=").append(UserUtils.getUserId(context));
        }
        return builder.toString();
    }

    public static MediaPage fromJson(String json, int type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject sr = new JSONObject(json);
            MediaPage page = new MediaPage(type);
            // Defaults to 0 when totalPage is absent.
            page.totalPage = sr.optInt("totalPage", 0);
            JSONArray ja = sr.optJSONArray("results");
            // A missing results array or an entry that is not an object throws, and the whole page
            // is dropped as null.
            for (int i = 0; i < ja.length(); i++) {
                MediaItem item = MediaItem.fromJson(ja.getJSONObject(i));
                if (item!= null) {
                    page.addItem(item);
                }
            }
            return page;
        } catch (Exception e) {

        }
        return null;
    }

    public MediaPage(int type) {
        this.type = type;
    }

    public void addItem(MediaItem item) {
        items.add(item);
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<MediaItem> getItems() {
        return items;
    }
}
