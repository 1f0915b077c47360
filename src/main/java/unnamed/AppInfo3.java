package unnamed;

import org.json.JSONObject;

/**
 * An app the store recommends (prediction gallery cards, app detail download button), read from
 * one JSON object of the app list.
 */
public class AppInfo3 implements java.io.Serializable {
    public long id;
    public String appId;
    public String packageName;
    public int versionCode;
    public int minSdkVersion;
    public String title;
    public String subtitle;
    public String iconUrl;
    public String imageUrl;
    public String clickUrl;
    public String detailUrl;
    public String downloadUrl;
    /** Theme colour of the card, "#rrggbb". */
    public String color;
    public String colorHex;
    public String footerLabel;
    public String footerIconUrl;
    public String footerColor;
    public int displayOrder;
    public boolean pinned;
    public boolean actionDone;
    public long time;
    public int count;
    /** Apk size in bytes. */
    public long size;

    public AppInfo3() {
    }

    public AppInfo3(JSONObject o) {
        id = o.optLong("id");
        appId = o.optString("appId", null);
        packageName = o.optString("packageName", null);
        versionCode = o.optInt("versionCode");
        minSdkVersion = o.optInt("minSdkVersion");
        title = o.optString("title", null);
        subtitle = o.optString("subtitle", null);
        iconUrl = o.optString("iconUrl", null);
        imageUrl = o.optString("imageUrl", null);
        clickUrl = o.optString("clickUrl", null);
        detailUrl = o.optString("detailUrl", null);
        downloadUrl = o.optString("downloadUrl", null);
        color = o.optString("color", null);
        colorHex = o.optString("colorHex", color);
        footerLabel = o.optString("footerLabel", null);
        footerIconUrl = o.optString("footerIconUrl", null);
        footerColor = o.optString("footerColor", null);
        displayOrder = o.optInt("displayOrder");
        pinned = o.optBoolean("pinned");
        actionDone = o.optBoolean("actionDone");
        time = o.optLong("time");
        count = o.optInt("count");
        size = o.optLong("size");
    }

    /** The apk size as shown on the download button, e.g. "3.2M". */
    public String getSize() {
        return FileUtils3.formatSize(size);
    }
}
