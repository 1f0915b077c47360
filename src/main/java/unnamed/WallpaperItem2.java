/*
 * Wallpaper item parsed from a JSON object. The constructor fixes its type to wallpaper, derives
 * the local file name by hashing the inherited url, trims the origin site and copies the author,
 * image and size fields. The path getters build locations from that file name and the id; getTitle
 * and getKey supply the title and author used by the detail view's source label, and isInUse
 * compares the applied wallpaper's id with this item's.
 */
package unnamed;

import android.text.TextUtils;

import com.norbelor.launcher.App;

import org.json.JSONObject;

public class WallpaperItem2 extends BaseWallpaper implements WallpaperItem {
    private String fileName;

    public String author;
    public String email;
    public String avatar;
    /** The full image (the feed's cells show it). */
    public String imageUrl;
    public int imgWidth;
    public int imgHeight;
    public int source;
    private String originSite;

    public WallpaperItem2(JSONObject jsonObject) {
        super(jsonObject);
        typeCode = "2";
        resourceType = ResourceType.WALLPAPER;
        // url comes from BaseWallpaper's constructor, which has already run at this point.
        fileName = UrlHasher.hash(url);
        originSite = jsonObject.optString("originSite");
        if (!TextUtils.isEmpty(originSite)) {
            originSite = StringUtils.trimWhitespace(originSite);
        }
        // Defaults to 1 when absent, which isFromLocal counts as local.
        source = jsonObject.optInt("source", 1);
        author = JsonUtils.optString(jsonObject, "author");
        email = JsonUtils.optString(jsonObject, "email");
        avatar = JsonUtils.optString(jsonObject, "avatar");
        // Falls back to url when the JSON has no imageUrl.
        imageUrl = jsonObject.optString("imageUrl", url);
        imgWidth = JsonUtils.optInt(jsonObject, "imgW");
        imgHeight = JsonUtils.optInt(jsonObject, "imgH");
        desc = JsonUtils.optString(jsonObject, "description");
    }

    public String getFilePath() {
        // Joined by plain concatenation; no separator is added between the directory and the
        // hashed name.
        return AppPaths.WALLPAPER_DIR + fileName;
    }

    public String getThumbPath() {
        // For id 42 this is DIRECTORY followed by 42.jpg.
        return DownloadedWallpaper.DIRECTORY + id + ".jpg";
    }

    @Override
    public String getTitle() {
        // An empty site becomes null, so callers fall back to getKey.
        return TextUtils.isEmpty(originSite) ? null : originSite;
    }

    public String getDisplayName() {
        return coverUrl;
    }

    public String getKey2() {
        return url;
    }

    @Override
    public String getKey() {
        return author;
    }

    public boolean isFromLocal() {
        return 1 == source;
    }

    @Override
    public boolean canDelete() {
        return false;
    }

    // In use when the id of the applied wallpaper matches this item's id
    @Override
    public boolean isInUse() {
        // The applied wallpaper is read on every call, so the answer follows wallpaper changes
        // without caching.
        String currentWallpaper = WallpaperHelper.getCurrentWallpaper(App.getInstance());
        if (currentWallpaper != null) {
            currentWallpaper = WallpaperHelper.getWallpaperId(currentWallpaper);
        }
        return currentWallpaper != null && currentWallpaper.equals(id);
    }
}
