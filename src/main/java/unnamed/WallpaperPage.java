/*
 * Parses a JSON response string into a page of wallpaper items. The result object becomes a
 * WallpaperAlbum, paging numbers are copied with defaults, every item is tagged with the raw
 * response string, and the album's items are appended to the page list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperPage extends PageResult<WallpaperItem2> {
    public WallpaperAlbum result;

    public WallpaperPage() {
        // The list is created only when PageResult has not set one.
        if (this.list == null) {
            this.list = new ArrayList();
        }
    }

    public static WallpaperPage parse(String str) throws JSONException {
        WallpaperPage wallpaperPage = new WallpaperPage();
        fillResult(new JSONObject(str), str, wallpaperPage);
        return wallpaperPage;
    }

    private static void fillResult(JSONObject rootJson, String str, WallpaperPage wallpaperPage) throws JSONException {
        // Without a result key the page has no album and keeps its inherited paging values.
        if (rootJson.has("result")) {
            JSONObject resultJson = rootJson.getJSONObject("result");
            wallpaperPage.result = new WallpaperAlbum(resultJson);
            wallpaperPage.result.responseJson = str;
            wallpaperPage.totalPages = resultJson.optInt("totalPage", 1);
            // Items are appended only at the end, so a missing total or psize falls back to the
            // list size before the append, which is 0 when the list starts empty.
            wallpaperPage.total = resultJson.optInt("total", wallpaperPage.list.size());
            wallpaperPage.pageSize = resultJson.optInt("psize", wallpaperPage.list.size());
            wallpaperPage.page = resultJson.optInt("page", 1);
            if (wallpaperPage.result.items != null) {
                Iterator it = wallpaperPage.result.items.iterator();
                while (it.hasNext()) {
                    ((WallpaperItem2) it.next()).responseJson = str;
                }
                wallpaperPage.list.addAll(wallpaperPage.result.items);
            }
        }
    }
}
