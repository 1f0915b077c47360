/*
 * Builds request URLs for the app store, banner and theme or wallpaper endpoints. It appends query
 * parameters that describe the device, locale, network, app build and signed-in user.
 * buildCommonParams and buildBaseParams produce the two parameter sets that the app-store URLs
 * append. buildUrl picks a theme-store endpoint by a category string and takes its extra
 * parameters from UrlParams. Other helpers fill bracketed placeholders in outbound links, parse or
 * strip query strings, parse colours with a fallback, and read or write per-package version flags
 * in preferences.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.norbelor.launcher.App;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UrlBuilder {
    /**
     * Returns the parameters with no leading separator, so callers add "?" or "&" themselves. iw
     * is added only for a positive column count and uid only for a logged-in user. gaid is added
     * only when asked, and a value of "none" in any case is sent as empty.
     */
    private static StringBuilder buildCommonParams(Context c, int nColumns, boolean addGaid) {
        NetworkInfo info;
        StringBuilder p = new StringBuilder();
        p.append("w=").append(DisplayUtils.getShortSide(App.getInstance()));
        p.append("&h=").append(DisplayUtils.getLongSide(App.getInstance()));
        p.append("&dpi=").append(DisplayUtils.getDensityDpi(App.getInstance()));
        p.append("&lang=").append(LauncherUtils.getLocaleString(App.getInstance()));
        p.append("&minVer=").append(DeviceInfo.getMinVersion(c));
        p.append("&ardId=").append(DeviceInfo.getArdId(c));
        p.append("&imei=").append(DeviceInfo.getImei(c));
        if (nColumns > 0) {
            p.append("&iw=").append(nColumns);
        }
        p.append("&net=");
        // Order of the network check: a connected or connecting Wi-Fi network (type 1) gives wifi.
        // Otherwise the mobile network (type 0) must be CONNECTED, and the active network's
        // subtype is mapped to a generation, where 2, 3 and 4 give 2g, 3g and 4g. Every other
        // case, and any exception, leaves na.
        String status = "na";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService("connectivity");
            info = connectivityManager.getNetworkInfo(1);
            if (info == null || !info.isConnectedOrConnecting()) {
                NetworkInfo.State nt = connectivityManager.getNetworkInfo(0).getState();
                if (nt == null || NetworkInfo.State.CONNECTED != nt) {
                    status = "na";
                } else {
                    info = ((ConnectivityManager) c.getSystemService("connectivity")).getActiveNetworkInfo();
                    if (info == null || !info.isAvailable()) {
                        status = "na";
                    } else {
                        int subtype = info.getSubtype();
                        int network = NetworkUtils2.getNetworkGeneration(subtype);
                        if (network == 2) {
                            status = "2g";
                        } else if (network == 3) {
                            status = "3g";
                        } else if (network == 4) {
                            status = "4g";
                        } else {
                            status = "na";
                        }
                    }
                }
            } else {
                status = "wifi";
            }
        } catch (Throwable th) {
        }
        p.append(status);
        p.append("&pcode=").append(AppInfo4.getPcode(c));
        p.append("&vcode=").append(AppInfo4.getVcode(c));
        if (UserUtils.isLoggedIn(c)) {
            p.append("&uid=").append(UserUtils.getUid(c));
        }
        if (addGaid) {
            p.append("&gaid=");
            status = StatReporter.getStatus();
            if ("none".equalsIgnoreCase(status)) {
                status = "";
            }
            p.append(status);
        }
        return p;
    }

    /**
     * A smaller set than buildCommonParams: no device ids and no column count, and the network is
     * reduced to wifi or apn.
     */
    private static StringBuilder buildBaseParams(Context c) {
        StringBuilder p = new StringBuilder();
        p.append("w=").append(DisplayUtils.getShortSide(App.getInstance()));
        p.append("&h=").append(DisplayUtils.getLongSide(App.getInstance()));
        p.append("&dpi=").append(DisplayUtils.getDensityDpi(App.getInstance()));
        p.append("&lang=").append(LauncherUtils.getLocaleString(App.getInstance()));
        p.append("&network=").append(NetworkUtils3.isWifi(App.getInstance()) ? "wifi" : "apn");
        p.append("&pcode=").append(AppInfo4.getPcode(c));
        p.append("&vcode=").append(AppInfo4.getVcode(c));
        if (UserUtils.isLoggedIn(c)) {
            p.append("&uid=").append(UserUtils.getUid(c));
        }
        return p;
    }

    /**
     * The page goes into the endpoint's own query, and the base parameters follow after an "&".
     */
    public static String buildAppsUrl(Context c, int page) {
        StringBuilder append = new StringBuilder().append(String.format("http://a.appstore.example/apps?page=%s", new Object[]{Integer.valueOf(page)}));
        StringBuilder buildBaseParams = buildBaseParams(c);
        return append.append("&").append(buildBaseParams).toString();
    }

    public static String buildAppListUrl(Context c, int category, String cateCode, String placement, int offset, int columns) {
        // A non-negative category uses the heart_app endpoint, with type app for 99 and game for
        // anything else. A negative category uses the category list by cateCode, and a null
        // cateCode is sent as empty. Both format strings end in "&", so the common parameters join
        // directly. For example, category 99, placement home and offset 2 give
        // type=app&place=home&page=2& followed by w=.
        if (category >= 0) {
            String str = "http://i.appstore.example/heart_app?type=%s&place=%s&page=%s&";
            Object[] objArr = new Object[3];
            objArr[0] = category == 99 ? "app" : "game";
            objArr[1] = placement;
            objArr[2] = Integer.valueOf(offset);
            return new StringBuilder().append(String.format(str, objArr)).append(buildCommonParams(c, columns, true)).toString();
        }
        String str2 = "http://a.appstore.example/topapps/cate/list?cateCode=%s&place=%s&page=%s&";
        Object[] objArr2 = new Object[3];
        objArr2[0] = cateCode == null ? "" : cateCode;
        objArr2[1] = placement;
        objArr2[2] = Integer.valueOf(offset);
        return new StringBuilder().append(String.format(str2, objArr2)).append(buildCommonParams(c, columns, true)).toString();
    }

    public static String buildBannersUrl(Context c, int category) {
        int i;
        // 99 becomes 0 and 27 becomes 1. Any other category is sent as it is, so 5 stays 5.
        if (category == 99) {
            i = 0;
        } else if (category == 27) {
            i = 1;
        } else {
            i = category;
        }
        StringBuilder append = new StringBuilder().append(String.format("http://a.appstore.example/apps/banners?p=%s&", new Object[]{Integer.valueOf(i)}));
        // A column count of 0 leaves iw out of the banner URL.
        StringBuilder buildCommonParams = buildCommonParams(c, 0, true);
        return append.append(buildCommonParams).toString();
    }

    public static String scaleImageUrl(Context context, String url) {
        int w = DisplayUtils.getShortSide(context);
        // Only screens whose short side is under 1080 get a width parameter. A short side of 720
        // appends 720, while 1080 or more returns the URL unchanged.
        return w < 1080 ? LauncherUtils.appendWidthParameter(context, url, w) : url;
    }

    public static int parseColorOrDefault(String colorString) {
        // Empty input, or a string that Color.parseColor rejects, falls back to the fixed default
        // colour.
        if (!TextUtils.isEmpty(colorString)) {
            try {
                return Color.parseColor(colorString);
            } catch (Exception e) {
            }
        }
        return -16729889;
    }

    /**
     * The vote is sent only when online; otherwise a toast is shown. The return value tells the
     * caller which of the two happened.
     */
    public static boolean showIfOnline(Context s, View v, String u, boolean isVote) {
        boolean isOnline = NetworkUtils3.isOnline(s);
        if (isOnline) {
            new VoteHelper(s).sendVote(v, u, "4", isVote);
        } else {
            ToastUtils.showToast(s, R.string.l6);
        }
        return isOnline;
    }

    public static String getCachePath(Context c) {
        // Signed-in accounts use the StoragePaths app cache directory, and everyone else uses the
        // context's cache directory.
        return AccountUtils.isSignedIn() ? StoragePaths.getAppCacheDir().getPath() : c.getCacheDir().getPath();
    }

    public static String buildShareUrl(Context c, String id) {
        // Uses the names pid, vid and cid for the product and version codes, unlike pcode and
        // vcode in the other builders.
        StringBuilder p = new StringBuilder(String.format("http://mm.appstore.example/share/apps.html?code=%s", new Object[]{id}));
        p.append("&lang=").append(LauncherUtils.getLocaleString(App.getInstance()));
        p.append("&pid=").append(AppInfo4.getPcode(c));
        p.append("&vid=").append(AppInfo4.getVcode(c));
        p.append("&cid=").append(AppInfo4.getCid(c));
        p.append("&w=").append(DisplayUtils.getShortSide(App.getInstance()));
        p.append("&h=").append(DisplayUtils.getLongSide(App.getInstance()));
        p.append("&dpi=").append(DisplayUtils.getDensityDpi(App.getInstance()));
        p.append("&network=").append(NetworkUtils3.isWifi(App.getInstance()) ? "wifi" : "apn");
        return p.toString();
    }

    public static boolean getAppVersionFlag(Context c, String versionPackageName) {
        // Stored in the apps preferences under v_ plus the package name, with a default of false.
        // setAppVersionFlag writes the same key.
        return PreferenceHelper.getBoolean2(c, "apps", "v_" + versionPackageName, false);
    }

    public static void setAppVersionFlag(Context c, String versionPackageName, boolean isUpdate) {
        PreferenceHelper.putBoolean(c, "apps", "v_" + versionPackageName, isUpdate);
    }

    public static String replacePlaceholders(Context c, String link, String downloadPackageName) {
        // Null or empty links come back unchanged. Each bracketed token is a regex that is
        // replaced everywhere it occurs. Every value except placement and version_code passes
        // through encodeOrEmpty. The *_md5 tokens use UrlHasher.hash of the raw value, and
        // random_uuid hashes the current time in milliseconds, so it follows the clock.
        if (!TextUtils.isEmpty(link)) {
            String imei = DeviceInfo.getImei(c);
            String androidId = DeviceInfo.getArdId(c);
            String gaid = StatReporter.getStatus();
            link = link.replaceAll("\\[androidid\\]", encodeOrEmpty(androidId)).replaceAll("\\[imei\\]", encodeOrEmpty(imei)).replaceAll("\\[gaid\\]", encodeOrEmpty(gaid)).replaceAll("\\[androidid_md5\\]", encodeOrEmpty(UrlHasher.hash(androidId))).replaceAll("\\[imei_md5\\]", encodeOrEmpty(UrlHasher.hash(imei))).replaceAll("\\[gaid_md5\\]", encodeOrEmpty(UrlHasher.hash(gaid))).replaceAll("\\[random_uuid\\]", encodeOrEmpty(UrlHasher.hash(System.currentTimeMillis() + ""))).replaceAll("\\[app\\]", encodeOrEmpty(AppInfo4.getPcode(c))).replaceAll("\\[placement\\]", downloadPackageName).replaceAll("\\[locale\\]", encodeOrEmpty(LauncherUtils.getLocaleString(c))).replaceAll("\\[version_code\\]", ExternalLinks.getVersionCode(c, c.getPackageName()) + "");
        }
        return link;
    }

    private static String encodeOrEmpty(String s) {
        // A null value becomes an empty string, so a missing id leaves its token blank rather than
        // failing.
        return s == null ? "" : LauncherUtils.urlEncode(s);
    }

  /**
   * Picks the endpoint by an exact category string and returns an empty string for any other.
   * Categories whose format uses params[0] need at least one extra argument, or the array access
   * throws. Page sizes are fixed inside each URL.
   */
  public static String buildUrl(String category, int page, String... params) {
    String url = "";
    if (category.equals("2")) {
      url = String.format("http://a.theme-store.example/wallpapers?page=%s&psize=20&%s", page, UrlParams.getCommonParams());
    } else if (category.equals("3")) {
      url = String.format("http://a.theme-store.example/fonts?source=zip&psize=20&page=%s&%s", page, UrlParams.getVersionParams());
    } else if (category.equals("4")) {
      url = String.format("http://a.theme-store.example/wallpapers/specials?page=%s&psize=2&%s", page, UrlParams.getCommonParams());
    } else if (category.equals("6")) {
      url = String.format("http://a.theme-store.example/themes/get?codes=%s&%s", params[0], UrlParams.getVersionParams());
    } else if (category.equals("8")) {
      url = String.format("http://a.theme-store.example/wallpapers/bySpecial?code=%s&%s", params[0], UrlParams.getCommonParams());
    } else if (category.equals("9")) {
      url = String.format("http://a.theme-store.example/instant/themes?count=10&%s", UrlParams.getDisplayParams());
    } else if (category.equals("10")) {
      url = String.format("http://a.theme-store.example/instant/wallpapers?count=3&%s", UrlParams.getDisplayParams());
    } else if (category.equals("11")) {
      url = String.format("http://a.theme-store.example/wallpapers/tags?%s", UrlParams.getTagParams());
    } else if (category.equals("12")) {
      url = String.format("http://a.theme-store.example/wallpapers/byTag?&page=%s&tagCode=%s&%s", page, params[0], UrlParams.getCommonParams());
    } else if (category.equals("13")) {
      url = String.format("http://a.scene-store.example/scene/recommends/all?pageNumber=%s&pageSize=20&%s", page, UrlParams.getCommonParams());
    } else if (category.equals("14")) {
      url = String.format("http://a.theme-store.example/themes/recommend?source=zip&code=%s&%s", params[0], UrlParams.getParamsWithScale(3));
    } else if (category.equals("17")) {
      url = String.format("http://a.theme-store.example/iconset?page=%s", page);
    } else if (category.equals("15")) {
      url = String.format("http://a.theme-store.example/themes/tags?%s", UrlParams.getVersionParams());
    } else if (category.equals("16")) {
      url = String.format("http://a.theme-store.example/themes/byTag?&psize=30&page=%s&tagCode=%s&%s", page, params[0], UrlParams.getParamsWithScale(3));
    } else if (category.equals("18")) {
      url = String.format("http://a.theme-store.example/themes/omni?page=%s&%s", page, UrlParams.getCommonParams());
    } else if (category.equals("19")) {
      url = String.format("http://a.theme-store.example/focus/excellence?source=zip&type=%s&%s", params[0], UrlParams.getCommonParams());
    } else if (category.equals("21")) {
      url = String.format("http://a.scene-store.example/topic/detail?name=%s&pageNumber=1&pageSize=20&%s", params[0], UrlParams.getCommonParams());
    } else if (category.equals("22")) {
      url = String.format("http://a.scene-store.example/topic/newest?pageNumber=1&pageSize=20&%s", UrlParams.getCommonParams());
    } else if (category.equals("24")) {
      url = String.format("http://a.theme-store.example/themes/bySpecial?page=%s&code=%s&%s", page, params[0], UrlParams.getParamsWithScale(2));
    } else if (category.equals("23")) {
      url = String.format("http://a.scene-store.example/share/getScene?diyCode=%s&%s", params[0], UrlParams.getVersionParams());
    } else if (category.equals("25")) {
      url = String.format("http://a.theme-store.example/themes/excellence?source=zip&psize=10&page=%s&%s", page, UrlParams.getVersionParams());
    } else if (category.equals("26")) {
      url = String.format("http://a.theme-store.example/themes?source=zip&psize=30&page=%s&%s", page, UrlParams.getParamsWithScale(3));
    } else if (category.equals("27")) {
      url = String.format("http://a.theme-store.example/fw/bySpecial?scode=%s&psize=12&page=%s&%s",
              params[0],
              page,
              UrlParams.getCommonParams());
    } else if (category.equals("28")) {
      // params[0] is a whole query fragment placed between page and the common parameters, not a
      // single value. Category 33 uses it the same way.
      url = String.format("http://a.theme-store.example/fw/square?psize=10&page=%s&%s&%s",
              page,
              params[0],
              UrlParams.getCommonParams());
    } else if (category.equals("29")) {
      // params[0] is inserted as a ready-made query fragment. The default time zone id is
      // URL-encoded because ids such as America/New_York contain a slash.
      url = String.format("http://a.theme-store.example/wallpapers/specials/feeds?%s&tz=%s&%s", params[0], URLEncoder.encode(TimeZone.getDefault().getID()), UrlParams.getCommonParams());
    } else if (category.equals("30")) {
      url = String.format("https://a.theme-store.example/wdiy/specials?psize=10&page=%s&%s", page, UrlParams.getUserParams());
    } else if (category.equals("31")) {
      url = String.format("https://a.theme-store.example/wdiy/myUpload?psize=10&page=%s&%s", page, UrlParams.getUserParams());
    } else if (category.equals("7")) {
      url = String.format("https://a.theme-store.example/wallpapers/get?codes=%s&%s", params[0], UrlParams.getUserParams());
    } else if (category.equals("32")) {
      url = String.format("http://a.theme-store.example/fonts/get?codes=%s&%s", params[0], UrlParams.getVersionParams());
    } else if (category.equals("33")) {
      url = String.format("http://a.theme-store.example/wallpapers/pics?psize=10&page=%s&%s&%s",
              page,
              params[0],
              UrlParams.getCommonParams());
    } else if (category.equals("34")) {
      url = String.format("https://a.theme-store.example/votes/listByUid?psize=20&page=%s&%s",
              page,
              UrlParams.getUserTypeParams());
    } else if (category.equals("35")) {
      url = String.format("http://a.theme-store.example//fw/hots?psize=10&page=%s&%s",
              page,
              UrlParams.getCommonParams());
    } else if (category.equals("36")) {
      // params[0], when given, is placed directly after psize=10 and before the version
      // parameters, with no separator added here.
      url = String.format("http://a.theme-store.example/themes/daily?psize=10%s",
              (params == null || params.length == 0 ? "" : params[0]) + UrlParams.getVersionParams());
    }
    return url;
  }

  /**
   * For example, x?a=1 becomes x?a=1& followed by the version parameters, while a bare x becomes
   * x? followed by them.
   */
  public static String appendDefaultParams(String url) {
    if (url.indexOf('?') >= 0) {// might have several params already
      return url + "&" + UrlParams.getVersionParams();
    } else {
      return url + "?" + UrlParams.getVersionParams();
    }
  }

  public static String stripQuery(String url) {
    // Cuts at the first '?', so everything after it, including any fragment, is dropped. A URL
    // without '?' comes back unchanged.
    int index = url.indexOf('?');
    if (index != -1) {
      return url.substring(0, index);
    } else {
      return url;
    }
  }

  /**
   * Reads the query after the first '?' up to any '#', splits it on '&' and keeps only parts that
   * split on '=' into exactly two pieces. Values are not URL-decoded. For u?a=1&b=&c=2#f the
   * result is (a,1) and (c,2), because b= splits into a single element. A URL with no '?', or one
   * ending in '?', gives an empty list.
   */
  public static List<NameValuePair> parseQuery(String url) {
    List<NameValuePair> result = new ArrayList<NameValuePair>();
    int index = url.indexOf('?');
    if (index != -1 && index != url.length() - 1) {
      String query = url.substring(index + 1);
      int sharp = query.indexOf('#');
      if (sharp != -1) {
        query = query.substring(0, sharp);
      }
      String[] params = query.split("&");
      for (String param : params) {
        if (TextUtils.isEmpty(param)) {
          continue;
        }
        String[] keyAndValue = param.split("=");
        if (keyAndValue != null && keyAndValue.length == 2) {
          result.add(new BasicNameValuePair(keyAndValue[0], keyAndValue[1]));
        }
      }
    }
    return result;
  }
}
