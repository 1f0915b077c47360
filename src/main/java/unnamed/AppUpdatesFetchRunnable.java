/*
 * Background task that asks the server for the app-updates count, caches it under the key
 * AppUpdatesCacheRunnable reads, and sends it to the badge.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

final class AppUpdatesFetchRunnable implements Runnable {
    final Context context;

    AppUpdatesFetchRunnable(Context context) {
        this.context = context;
    }

    public void run() {
        try {
            // The query carries the stored max id (0 if unset) together with product, version,
            // locale and SDK values.
            String link = "http://a.homescreen.example/apps/count?id=" + PreferenceHelper.getLong3(this.context, "apps", "pred_app_local_max_id", 0) + "&pcode=" + AppInfo4.getProductId(this.context) + "&vcode=" + AppInfo4.getVersionCode(this.context) + "&lang=" + LocaleUtils.getLocaleTag(this.context) + "&minVer=" + SdkFlags.sdkVersion;
            JSONObject obj = new JSONObject(new LauncherHttpClient(this.context).getString4(link, null));
            // Without success true nothing is cached and the badge stays as it was; parse errors
            // and missing keys land in the empty catch.
            if (obj.getBoolean("success")) {
                int count = obj.getInt("count");
                PreferenceHelper.putInt(this.context, "apps", "pred_app_cached_updates_count", count);
                LauncherHintManager.notifyAppUpdatesBadge(this.context, count);
            }
        } catch (Throwable th) {
        }
    }
}
