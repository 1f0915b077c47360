/*
 * Fetches one page of recommended apps for a category from the recommendation service. Each entry
 * becomes a RecommendApp tagged with the folder id, the fetch time and the page number. A category
 * is mapped to a service code, taken either from a string array resource or from a fixed table for
 * negative categories. fetchPage returns null when there is nothing to use; otherwise it returns a
 * pair whose first value tells whether the page was full.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFetcher {

    private static Map<Integer, String> categoryCodes = null;

    /**
     * Counts of 0 and up qualify, as do counts of -100 and below; counts from -1 through -99 do
     * not.
     */
    public static boolean isRecommendSlot(Timestamped folder) {
        if (folder.getCount() >= 0 || folder.getCount() <= -100) {
            return true;
        }
        return false;
    }

    static Pair<Boolean, List<RecommendApp>> fetchPage(Context context, long fid, int category, int page) {
        List<RecommendApp> apps;
        // The table is filled on first use and covers categories -100 to -103, which fall outside
        // the resource array.
        if (RecommendFetcher.categoryCodes == null) {
            categoryCodes = new HashMap<Integer, String>(30);
            categoryCodes.put(-101, "012");
            categoryCodes.put(-100, "013");
            categoryCodes.put(-102, "901");
            categoryCodes.put(-103, "902");
        }
        String[] stringArray = context.getResources().getStringArray(R.array.v);
        String codeString;
        // A category such as 2 indexes the string array when it is in range. A category such as
        // -101, or any value past the end of the array, is looked up in the table. An unknown
        // value gives a null code and a null result.
        if (category >= stringArray.length || category < 0) {
            codeString = categoryCodes.get(category);
        } else {
            codeString = stringArray[category];
        }
        Pair<Boolean, List<RecommendApp>> result;
        if (codeString == null) {
            result = null;
        } else {
            // Requests a fixed page size of 40, passing vendor, product, code, page and locale. An
            // empty response, JSON that fails to parse or an empty "apps" array each yields null.
            String response = new LauncherHttpClient(context).getString4(String.format("http://a.recommend-service.example/app/top/recommend?vendorCode=%s&productCode=%s&type=%s&ver=1&pageNumber=%s&pageSize=%s&lang=%s", new Object[]{AppInfo4.getVendorCode(context), AppInfo4.getProductCode(context), codeString, Integer.valueOf(page), Integer.valueOf(40), LauncherUtils.getLocaleString(context)}), null);
            if (TextUtils.isEmpty(response)) {
                result = null;
            } else {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                    if (json == null) {
                        return null;
                    }
                } catch (JSONException e) {
                    return null;
                }
                String alias = json.optString("categoryAlias");
                // The alias is stored for the category before the app list is checked, so it is
                // saved even when the page has no apps.
                CategoryStore.getInstance(context).setCategoryAlias(category, alias);
                JSONArray res = json.optJSONArray("apps");
                if (res == null || res.length() == 0) {
                    result = null;
                } else {
                    apps = new ArrayList<RecommendApp>();
                    long now = System.currentTimeMillis();
                    for (int i = 0; i < res.length(); i++) {
                        JSONObject app = res.optJSONObject(i);
                        if (app != null) {
                            if (app.optString("pName") != null) {
                                // Each app gets type 4 and the category as its param value, so its
                                // JSON reads {"type":4,"param":{"value":category}}. Missing text
                                // fields default to empty strings, and minVer and sortId default
                                // to 0.
                                apps.add(RecommendFetcher.buildApp(
                                        app.optString("name", ""),
                                        app.optString("singleWord", ""),
                                        app.optString("brief", ""),
                                        app.optString("apkUrl", ""),
                                        app.optString("gpUrl", ""),
                                        app.optString("globalUrl", ""),
                                        app.optInt("minVer", 0),
                                        app.optString("pName", ""),
                                        app.optString("logo", ""),
                                        fid,
                                        now,
                                        app.optInt("sortId", 0),
                                        4,
                                        new Integer(category),
                                        page
                                ));
                            }
                        }
                    }
                    // A full page means more results may follow
                    result = new Pair<Boolean, List<RecommendApp>>(res.length() == 40, apps);
                }
            }
        }
        return result;
    }

    /**
     * Arguments are positional: name2 becomes the description, name3 the brief, name4 the APK URL,
     * name5 the gpUrl and name6 the global URL. Callers must keep this order.
     */
    private static RecommendApp buildApp(String name, String name2, String name3, String name4, String name5, String name6, int ver, String pname, String logo, long folder, long now, int sortid, int type, Object value, int page) {
        RecommendApp target = new RecommendApp();
        target.setFid(folder);
        target.setPackageName(pname);
        target.setIconUrl(logo);
        target.setAppName(name);
        target.setAppDesc(name2);
        target.setAppBrief(name3);
        target.setApkUrl(name4);
        target.setGpUrl(name5);
        target.setGlobalUrl(name6);
        target.setMinVer(ver);
        target.setTimestamp(now);
        target.setSortId(sortid);
        target.setTypeAndParam(type, value);
        target.setPage(page);
        return target;
    }
}
