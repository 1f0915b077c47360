/*
 * Builds query-string fragments of screen size, locale, pid, network and account values, all read
 * through the App singleton. getVersionParams, getCommonParams and getTagParams build once and
 * keep the result in static fields until clearCache resets them. The display, scale and user
 * variants are rebuilt on every call. Strings starting with an ampersand are meant for appending
 * to an existing query, while buildQuery output has none.
 */
package unnamed;

import com.norbelor.launcher.App;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlParams {
  /**
   * Null means not yet built. The common and tag caches are also rebuilt whenever they are blank.
   */
  private static String cachedDefaultParams = null;
  private static String cachedVersionParams = null;
  private static String cachedTagParams = null;

  /**
   * Recomputed each call, so it reflects the current network. cw here is a quarter of the short
   * screen side, for example 1080 gives 270.
   */
  public static synchronized String getDisplayParams() {
    return "&cw="
            + Integer.toString(DisplayUtils.getShortSide(App.getInstance()) / 4)
            + "&lc="
            + LauncherUtils.urlEncode(LauncherUtils.getLocaleTag(App.getInstance()))
            + "&pid=" + AppInfo4.getPid(App.getInstance())
            + "&w=" + DisplayUtils.getShortSide(App.getInstance())
            + "&h=" + DisplayUtils.getLongSide(App.getInstance())
            + "&dpi=" + DisplayUtils.getDensityDpi(App.getInstance())
            + "&lang=" + LauncherUtils.getLocaleString(App.getInstance())
            + "&network=" + (NetworkUtils3.isWifiConnected(App.getInstance()) ? "wifi" : "apn");
  }

  public static synchronized String getVersionParams() {
    // Built once, so values such as the network state stay as first read until clearCache. Here cw
    // is half the short side, so 1080 gives 540.
    if (cachedVersionParams == null) {
      cachedVersionParams = "&ver="
              + ExternalLinks.getVersionCode(App.getInstance(), App.getInstance().getPackageName())
              + "&cw="
              + Integer.toString(DisplayUtils.getShortSide(App.getInstance()) / 2)
              + "&lc="
              + LauncherUtils.urlEncode(LauncherUtils.getLocaleTag(App.getInstance()))
              + "&pid=" + AppInfo4.getPid(App.getInstance())
              + "&w=" + DisplayUtils.getShortSide(App.getInstance())
              + "&h=" + DisplayUtils.getLongSide(App.getInstance())
              + "&dpi=" + DisplayUtils.getDensityDpi(App.getInstance())
              + "&lang=" + LauncherUtils.getLocaleString(App.getInstance())
              + "&network=" + (NetworkUtils3.isWifiConnected(App.getInstance()) ? "wifi" : "apn")
              + "&tv=2";
    }
    return cachedVersionParams;
  }

  /**
   * Not cached because cw2 depends on scale. A scale of 0 makes the division throw
   * ArithmeticException. With short side 1080 and scale 3, cw2 is 360.
   */
  public static synchronized String getParamsWithScale(int scale) {
    return "&ver="
            + ExternalLinks.getVersionCode(App.getInstance(), App.getInstance().getPackageName())
            + "&cw="
            + Integer.toString(DisplayUtils.getShortSide(App.getInstance()) / 2)
            + "&cw2="
            + Integer.toString(DisplayUtils.getShortSide(App.getInstance()) / scale)
            + "&lc="
            + LauncherUtils.urlEncode(LauncherUtils.getLocaleTag(App.getInstance()))
            + "&pid=" + AppInfo4.getPid(App.getInstance())
            + "&w=" + DisplayUtils.getShortSide(App.getInstance())
            + "&h=" + DisplayUtils.getLongSide(App.getInstance())
            + "&dpi=" + DisplayUtils.getDensityDpi(App.getInstance())
            + "&lang=" + LauncherUtils.getLocaleString(App.getInstance())
            + "&network=" + (NetworkUtils3.isWifiConnected(App.getInstance()) ? "wifi" : "apn")
            + "&tv=2";
  }

  public static synchronized String getCommonParams() {
    // A blank cached value, for example one left after the first read threw, counts as absent and
    // triggers a rebuild.
    if (!StringUtils.isBlank(cachedDefaultParams)) {
      return cachedDefaultParams;
    }

    Map<String, String> params = new HashMap<String, String>();
    try {
      int shortSide = DisplayUtils.getShortSide(App.getInstance());
      int longSide = DisplayUtils.getLongSide(App.getInstance());
      // A short side of 720 or 800 with a long side in 1001..1280 reports h as 1280, so 720x1184
      // sends h=1280.
      if ((shortSide == 720 || shortSide == 800)
              && (longSide > 1000 && longSide <= 1280)) {
        longSide = 1280;
      }
      params.put("h", Integer.toString(longSide));
      params.put("w", Integer.toString(shortSide));
      params.put("cw", Integer.toString(DisplayUtils.getShortSide(App.getInstance()) / 2));
      params.put("lc", LauncherUtils.getLocaleTag(App.getInstance()));
      params.put("pid", AppInfo4.getPid(App.getInstance()));
      params.put("net", getNetworkType());
      params.put("lang", LauncherUtils.getLocaleString(App.getInstance()));
    } catch (Exception e) {
    }

    // Entries put before an exception are still joined and cached. An empty result is rebuilt on
    // the next call because of the blank check.
    cachedDefaultParams = buildQuery(params);
    return cachedDefaultParams;
  }

  public static synchronized String getUserParams() {
    // The common string has no leading ampersand, so the URL-encoded token and uid are appended
    // after it.
    return getCommonParams()
            + "&accessToken="
            + LauncherUtils.urlEncode(AccountHelper.getAccessToken())
            + "&uid="
            + LauncherUtils.urlEncode(AccountHelper.getUid());
  }

  public static synchronized String getUserTypeParams() {
    // The numeric user id is appended without URL encoding.
    return getUserParams()
            + "&type=3&userId="
            + UserUtils.getUserId(App.getInstance());
  }

  public static synchronized String getTagParams() {
    if (!StringUtils.isBlank(cachedTagParams)) {
      return cachedTagParams;
    }

    Map<String, String> params = new HashMap<String, String>();
    try {
      int shortSide = DisplayUtils.getShortSide(App.getInstance());
      int longSide = DisplayUtils.getLongSide(App.getInstance());
      if ((shortSide == 720 || shortSide == 800)
              && (longSide > 1000 && longSide <= 1280)) {
        longSide = 1280;
      }
      params.put("h", Integer.toString(longSide));
      params.put("w", Integer.toString(shortSide));
      // Unlike getCommonParams, cw here is the full short side and no locale tag is sent.
      params.put("cw", Integer.toString(DisplayUtils.getShortSide(App.getInstance())));
      params.put("net", getNetworkType());
      params.put("pid", AppInfo4.getPid(App.getInstance()));
      params.put("lang", LauncherUtils.getLocaleString(App.getInstance()));
    } catch (Exception e) {
    }

    cachedTagParams = buildQuery(params);
    return cachedTagParams;
  }

  /**
   * Joins non-empty values as key=value pairs separated by ampersands, encoding values but not
   * keys. HashMap order is unspecified, so parameter order can differ between builds. An empty map
   * gives an empty string.
   */
  private static String buildQuery(Map<String, String> params) {
    String query = "";
    Set<String> strings = params.keySet();
    for (String key : strings) {
      String value = params.get(key);
      if (value != null && value.length() > 0) {
        if (!query.equals("")) {
          query += "&";
        }
        query += key + "=" + URLEncoder.encode(value);
      }
    }
    return query;
  }

  /**
   * Returns wifi when Wi-Fi is connected and 2g for every other state.
   */
  public static String getNetworkType() {
    return NetworkUtils3.isWifiConnected(App.getInstance()) ? "wifi" : "2g";
  }

  /**
   * The next call to each cached getter then rebuilds from current device, locale and network
   * values.
   */
  public static void clearCache() {
    cachedVersionParams = null;
    cachedDefaultParams = null;
    cachedTagParams = null;
  }
}
