/*
 * Holds one page of deals parsed from a response body, with the total page count, and builds the
 * URL for the deals-list endpoint. parseDeals drops deals whose ids are already in the caller's
 * seen-id set, adds new ids to that set as a side effect, and places the caller's initial deals
 * first. buildUrl appends app, device and network details to every request.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealsPage {
    private List<Deal> deals = new ArrayList<Deal>();
    /**
     * Stays 0 unless the response sets totalPage.
     */
    private int totalPages;

    public void addDeal(Deal suggestionItem) {
        deals.add(suggestionItem);
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public int getTotalPages() {
        return totalPages;
    }

    /**
     * Passing null for seenIds turns off duplicate filtering and also skips the initial deals;
     * DealsPageCallback does this for its second parse. Returns null on empty content, a rejected
     * status or any parse error.
     */
    public static DealsPage parseDeals(Set<Long> seenIds, List<Deal> initialDeals, String content, int startPosition) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(content);
            if (json == null || !json.optBoolean("success", false)
                    || json.optInt("statusCode", -1) != 200) {
                return null;
            }
            DealsPage page = new DealsPage();
            // A missing totalPage gives 0, which makes DealsFragment stop requesting pages after
            // this one.
            page.totalPages = json.optInt("totalPage", 0);
            JSONArray array = json.optJSONArray("results");

            // Initial deals go first. For example, with an empty seen set and initial ids 4 and 9,
            // the page starts with 4 and 9 and the set becomes {4, 9}. A result with id 9 later in
            // the same response is then dropped.
            if (initialDeals != null && initialDeals.size() > 0 && seenIds != null) {
                for (Deal deal : initialDeals) {
                    if (!seenIds.contains(deal.id)) {
                        page.addDeal(deal);
                        seenIds.add(deal.id);
                    }
                }
            }

            // A missing results array makes this loop throw, and the catch returns null.
            for (int i = 0; i < array.length(); i++) {
                Deal deal = Deal.fromJson(array.getJSONObject(i));
                // When seenIds is given, duplicates within one response are also dropped, keeping
                // the first occurrence.
                if (seenIds == null || !seenIds.contains(deal.id)) {
                    if (seenIds != null) {
                        seenIds.add(deal.id);
                    }
                    page.addDeal(deal);
                }
            }

            return page;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same parameter scheme as DealsBannerResponse.buildUrl on a different path. With
     * psize -1, as DealsLoadTask passes, only page= comes before the common parameters.
     */
    public static String buildUrl(Context context, int page, int psize) {
        return String.format("https://a.shop-api.example/deals?page=%s&", page)
                + String.format("%s", psize<0?"":"psize=" + psize + "&") + buildCommonParams(context);
    }

    /**
     * The order is lang (URL-encoded), product and channel ids, version name and code, dpi,
     * Android id, IMEI, network and, for logged-in users, uid.
     */
    private static StringBuilder buildCommonParams(Context context) {
        StringBuilder url = new StringBuilder();

        url.append("lang=").append(LauncherUtils.urlEncode(LauncherUtils.getLocaleString(context)));
        url.append("&pid=").append(AppInfo4.getProductId(context));
        url.append("&cid=").append(AppInfo4.getChannelId(context));
        url.append("&vn=").append(ExternalLinks.getVersionName(context, context.getPackageName()));
        url.append("&vc=").append(ExternalLinks.getVersionCode(context, context.getPackageName()));
        url.append("&dpi=");

        App app = App.getInstance();
        url.append(DisplayUtils.getDensityDpi(app));

        url.append("&ardId=");
        url.append(DeviceInfo.getAndroidId(context));
        url.append("&imei=");
        url.append(DeviceInfo.getImei(context));
        url.append("&net=");
        // Falls back to na when nothing matches or any lookup throws.
        String network = "na";
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                network = "wifi";
            } else {
                // Reached when Wi-Fi is absent or idle. The active network's subtype is checked
                // only if mobile is fully connected.
                networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo.State state = networkInfo.getState();
                if (null != state && NetworkInfo.State.CONNECTED == state) {
                    networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    if (null != networkInfo && networkInfo.isAvailable()) {
                        // Generations other than 2, 3 and 4 leave the value at na.
                        int mobileType = NetworkUtils2.getNetworkGeneration(networkInfo.getSubtype());
                        if (mobileType == 2) {
                            network = "2g";
                        } else if (mobileType == 3) {
                            network = "3g";
                        } else if (mobileType == 4) {
                            network = "4g";
                        }
                    }
                }
            }
        } catch (Throwable e) {

        }
        url.append(network);

        if (UserUtils.isLoggedIn(context)) {
            url.append("&uid=").append(UserUtils.getUserId(context));
        }

        return url;
    }
}
