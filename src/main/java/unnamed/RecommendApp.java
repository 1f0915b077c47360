/*
 * Holds one recommended app, both as stored for a folder and as fetched, and converts it to and
 * from database rows. It can also open the app for the user. Rows are read by position from a
 * cursor built with RecommendContract.projection and written back through toContentValues under
 * the same column names. The type and param pair is kept as a raw JSON string and is also parsed
 * into type and paramValue. openApp chooses one action: launch the app if it is installed,
 * otherwise follow a global link, a gpUrl, a market page or a direct APK download.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.norbelor.launcher.Launcher;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendApp {
    private String apkUrl;
    private String appBrief;
    private String appDesc;
    private String appName;
    private String iconUrl;
    private String packageName;
    private int type;
    private int paramValue;
    private int page;
    private long id;
    private long fid;
    private long timestamp;
    private String paramJson;
    private int sortId;
	private String gpUrl;
	private String globalUrl;
    private int minVer;

    /**
     * Writes every column except _id. A sortId of zero or below is stored as NULL, and the cursor
     * constructor reads NULL back as 0, so unsorted entries round-trip unchanged.
     */
    void toContentValues(ContentValues values) {
        values.put("pn", getPackageName());
        values.put("an", getAppName());
        values.put("ad", getAppDesc());
        values.put("ab", getAppBrief());
        values.put("au", getApkUrl());
        values.put("gu", getGpUrl());
        values.put("gbu", getGlobalUrl());
        values.put("mv", getMinVer());
        values.put("fid", getFid());
        values.put("iu", getIconUrl());
        values.put("ii", getRawJson());
        values.put("ip", getPage());
        values.put("t", getTimestamp());
        if (getSortId() <= 0) {
            values.putNull("si");
        } else {
            values.put("si", getSortId());
        }
    }

    public RecommendApp() {
    }

    /**
     * Column indexes follow RecommendContract.projection; for example, index 5 is "ii" (the raw
     * JSON) and 13 is "si". If the projection order changes, these reads must change with it.
     * setJson runs during construction, so the stored JSON must parse.
     */
    public RecommendApp(Cursor cursor) {
        id = cursor.getLong(0);
        fid = cursor.getLong(4);
        packageName = cursor.getString(1);
        iconUrl = cursor.getString(2);
        appName = cursor.getString(3);
        appDesc = cursor.getString(8);
        appBrief = cursor.getString(9);
        apkUrl = cursor.getString(10);
        gpUrl = cursor.getString(12);
        globalUrl = cursor.getString(14);
        minVer = cursor.getInt(11);
        packageName = cursor.getString(1);
        setJson(cursor.getString(5));
        page = cursor.getInt(6);
        timestamp = cursor.getLong(7);
        sortId = cursor.isNull(13) ? 0 : cursor.getInt(13);
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppBrief() {
        return appBrief;
    }

    public void setAppBrief(String appBrief) {
        this.appBrief = appBrief;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getGpUrl() {
        return gpUrl;
    }

    public void setGpUrl(String gpUrl) {
        this.gpUrl = gpUrl;
    }

    public String getGlobalUrl() {
        return globalUrl;
    }

    public void setGlobalUrl(String globalUrl) {
        this.globalUrl = globalUrl;
    }

    /**
     * Keeps the raw string for getRawJson and parses type (default -1) and param.value from it. A
     * string that is not a JSON object becomes a RuntimeException.
     */
    public void setJson(String json) {
        paramJson = json;
        try {
            JSONObject jsonObj = new JSONObject(json);
            type = jsonObj.optInt("type", -1);
            paramValue = jsonObj.optJSONObject("param").optInt("value");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public int getMinVer() {
        return minVer;
    }

    public void setMinVer(int minVer) {
        this.minVer = minVer;
    }

    public String getRawJson() {
        return paramJson;
    }

    public static String getApkPath(String pkgName) {
        return apkFile(pkgName).getPath();
    }

    public static void deleteApk(String pkgName) {
        FileUtils2.deleteFile(apkFile(pkgName));
    }

    /**
     * Only the last name segment of pkgName + ".apk" is kept, so the package name "a/b" yields
     * "b.apk" inside the recordSuffix directory. getApkPath and deleteApk both resolve through
     * here, so they refer to the same file.
     */
    private static File apkFile(String pkgName) {
        String fileName = new File(pkgName + ".apk").getName();
        return new File(RecommendLoader.recordSuffix, fileName);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    /**
     * put returns the same object, so the param part is {"value":...}. For type 4 and value 7 the
     * result is {"type":4,"param":{"value":7}}, which is the shape setJson parses. The method
     * returns null if put rejects the value.
     */
    public static final String buildJson(int type, Object value) {
        String log = null;
        JSONObject object = new JSONObject();
        try {
            JSONObject value2 = object.put("value", value);
            log = "{\"type\":" + type + ",\"param\":" + value2.toString() + "}";
        } catch (JSONException e) {
        }
        return log;
    }

    /**
     * Updates type and the raw JSON but not paramValue, which only setJson fills.
     */
    public void setTypeAndParam(int type, Object value) {
        this.type = type;
        paramJson = buildJson(type, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Recommend: ").append(" id ").append(id).append(" appName ").append(appName).append(" appDesc ").append(appDesc).append(" appBrief ").append(appBrief).append(" apkUrl ").append(apkUrl).append(" gpUrl ").append(gpUrl).append(" globalUrl ").append(globalUrl).append(" minVer ").append(minVer).append(" packageName ").append(packageName).append(" iconUrl ").append(iconUrl).append(" interface ").append(getRawJson()).append(" page ").append(page).append(" timestamp ").append(timestamp).append(" sortId ").append(sortId);
        return sb.toString();
    }

    /**
     * Returns false for a null app and also when an installed app is launched. It returns true
     * whenever a link, market page or download is started instead.
     */
    public static boolean openApp(Context context, RecommendApp app, String referrer) {
        if (app == null) {
        	return false;
        }
        if (PackageUtils.isPackageInstalled(context, app.getPackageName())) {
            Intent runApp = PackageUtils.getLaunchIntent(context, app.getPackageName());
            if (runApp != null) {
                ExternalLinks.openIntent(context, runApp);
                return false;
            }
        }

        // A global URL takes priority over the APK URL and the gpUrl. The prefix test is
        // case-insensitive, and the package id is the rest of the string, so "details?id=x.y"
        // opens the market page for "x.y". Any other value is opened in a browser.
        if (!TextUtils.isEmpty(app.getGlobalUrl())) {
            if (app.getGlobalUrl().toLowerCase().startsWith("details?id=")) {
                ExternalLinks.openMarketWithReferrer(context, app.getGlobalUrl().substring("details?id=".length()), null);
            } else {
                ExternalLinks.openInBrowser(context, app.getGlobalUrl());
            }
            return true;
        }
        // When both an APK URL and a gpUrl are present, the gpUrl is used.
        if (!TextUtils.isEmpty(app.getApkUrl()) && !TextUtils.isEmpty(app.getGpUrl())) {
			ExternalLinks.openUrlPreferringPlay(context, app.getGpUrl());
        } else if (!TextUtils.isEmpty(app.getApkUrl())) {
            // The APK is downloaded only when the market cannot be opened. It is saved at
            // getApkPath for the package, and the referrer is passed as "referrer=" followed by
            // the given value.
            if (!ExternalLinks.openMarketIfEnabled(context, app.getPackageName(), null)) {
            	Downloader.startDownload(context, null, Integer.MAX_VALUE - 2, 
            			app.getAppName(), app.getAppBrief(), getApkPath(app.getPackageName()), 
            			app.getApkUrl(), app.getAppName(), app.getPackageName(),
            			"referrer=" + referrer, 2, Launcher.class);
            }
        } else if (!TextUtils.isEmpty(app.getGpUrl())) {
        	ExternalLinks.openUrlPreferringPlay(context, app.getGpUrl());
        } else {
        	// With no URL at all, the code falls back to the market page for the package name.
        	ExternalLinks.openMarketWithReferrer(context, app.getPackageName(), null);
        }
        return true;
    }
}
