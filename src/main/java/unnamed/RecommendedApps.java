/*
 * Builds recommended-app ad items, either decoded from a type string or fetched from a
 * recommendation server. getAppByType parses a '#' prefix into a RecommendedAppByCode and a '$'
 * prefix into a RecommendedAppByPackage. When neither applies or parsing fails, it falls back to a
 * static map keyed by the type. fetchRecommendedApps downloads the list and keeps up to maxCount
 * apps that LauncherUtils doesn't report as supported and that aren't installed. It calls back
 * only when enough apps were kept, and failures end it quietly without a callback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedApps {
	/**
	 * Built on the first getCachedApps call and then reused.
	 */
	private static Map<String, AdItem> cache = null;

	public static Map<String, AdItem> getCachedApps(Context ctx) {
		if (cache != null) return cache;

		loadCache(ctx);
		return cache;
	}

	private static void loadCache(Context ctx) {
		cache = new HashMap<>();

		List<AdItem> items = new ArrayList<>();
		for (AdItem item : items) cache.put(item.key, item);
	}

	public static AdItem getAppByIntent(Context ctx, Intent intent) {
		// The intent's MIME type field serves as the lookup key, so the ad description travels in
		// the type.
		return getAppByType(ctx, intent.getType());
	}

	public static AdItem getAppByType(Context ctx, String type) {
		if (type != null) {
			if (type.startsWith("#")) {
				// The text after the prefix must be a JSON object; a missing required field
				// throws, is swallowed, and the lookup falls through to the cache.
				try {
					JSONObject obj = new JSONObject(type.substring(1));
					String name = obj.getString("name");
					String desc = obj.getString("desc");
					String file = obj.getString("file");
					String code = obj.getString("code");
					// need_icon_bg defaults to true and referrer to null when absent.
					boolean needIconBg = obj.optBoolean("need_icon_bg", true);
					String referrer = obj.optString("referrer", null);
					// The whole type string, prefix included, becomes the item's key, and code
					// serves as both package and code.
					return new RecommendedAppByCode(code, type, needIconBg, code, referrer, file, name, desc);
				} catch (Throwable e) { /* ignore */ }
			} else if (type.startsWith("$")) {
				try {
					JSONObject obj = new JSONObject(type.substring(1));

					RecommendApp recomendApp = new RecommendApp();
					recomendApp.setPackageName(obj.getString("pName"));
					recomendApp.setIconUrl(obj.getString("logo"));
					recomendApp.setAppName(obj.getString("name"));
					recomendApp.setAppDesc(obj.getString("singleWord"));
					recomendApp.setAppBrief(obj.getString("brief"));

					// Spaces in the APK URL are percent-encoded, so "my app.apk" becomes
					// "my%20app.apk"; the other URLs are kept as given.
					recomendApp.setApkUrl(obj.optString("apkUrl", "").replaceAll(" ", "%20"));
					recomendApp.setGpUrl(obj.optString("gpUrl", ""));
					recomendApp.setGlobalUrl(obj.optString("globalUrl", ""));
					return new RecommendedAppByPackage(recomendApp.getPackageName(), type, recomendApp);
				} catch (Throwable e) { /* ignore */ }
			}
		}
		// Reached for a null type, an unknown prefix or a failed parse.
		return getCachedApps(ctx).get(type);
	}

	public static void fetchRecommendedApps(Context mContext, String adsType, int maxCount, int minCount, RecommendCallback callback){
		try {
			// No network, an empty URL or an empty response returns without calling the callback.
			if(!NetworkUtils3.isNetworkAvailable(mContext)){
				return;
			}

			String url = buildRecommendUrl(mContext, adsType);
			if(TextUtils.isEmpty(url)){
				return;
			}

			LauncherHttpClient client = new LauncherHttpClient(mContext, 10);
			String data = client.getString4(url, null);
			if(data == null || TextUtils.isEmpty(data)){
				return;
			}

			// LinkedHashMap keeps response order, and a repeated package replaces the earlier app
			// while keeping its first position.
			final Map<String, RecommendApp> apps = new LinkedHashMap<>();
			JSONObject topJson = new JSONObject(data);
			JSONArray items = topJson.getJSONArray("apps");
			// Stops once maxCount apps are kept, and skipped entries don't count: maxCount 3 over
			// 5 entries, with the second installed, keeps entries 1, 3 and 4.
			for (int i = 0; i < items.length() && apps.size() < maxCount; i++) {
				JSONObject item = items.getJSONObject(i);
				try{
					parseRecommendedApp(mContext, item, apps);
				}catch(Exception ignore){
					//do nothing
				}
			}

			// When maxCount is Integer.MAX_VALUE, the callback fires even if fewer than minCount
			// apps were kept, including none. Otherwise, for example, minCount 4 with 3 apps skips
			// it.
			if (maxCount == Integer.MAX_VALUE || apps.size() >= minCount) {
				if (callback != null) {
					callback.onAppsLoaded(apps.values());
				}
			}
		}catch(Throwable ignore){
			//do nothing
		}
	}
	
	/**
	 * Adds nothing and returns false for a package that LauncherUtils reports as supported at
	 * minVer (default 0), or for one that is already installed. A missing pName throws
	 * JSONException, which the caller swallows.
	 */
	private static boolean parseRecommendedApp(Context ctx, JSONObject item, Map<String, RecommendApp> apps) throws JSONException {
		String pkg = item.getString("pName");
		if (LauncherUtils.isSupportedPackage(pkg, item.optInt("minVer", 0)) ||
				PackageUtils.isInstalled(ctx, pkg)) {
			return false;
		}

		RecommendApp app = new RecommendApp();
		app.setPackageName(pkg);
		app.setIconUrl(item.optString("logo"));
		app.setAppName(item.optString("name"));
		app.setAppDesc(item.optString("singleWord"));
		app.setAppBrief(item.optString("brief"));

		app.setApkUrl(item.optString("apkUrl", "").replaceAll(" ", "%20"));
		app.setGpUrl(item.optString("gpUrl", ""));
		app.setGlobalUrl(item.optString("globalUrl", ""));
		apps.put(pkg, app);
		return true;
	}

	/**
	 * Always requests page 1 with a page size of 100, so at most that many entries are considered.
	 */
	private static String buildRecommendUrl(Context mContext, String adsType){
		return String.format("https://a.example/app/top/recommend?vendorCode=%s&productCode=%s&type=%s&ver=1&pageNumber=%s" +
				"&pageSize=100",
				AppInfo4.getVendorCode(mContext), AppInfo4.getProductCode(mContext), adsType,1);
	}

}
