package unnamed;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UrlBuilder2 {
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
      url = String.format("http://a.theme-store.example/fw/square?psize=10&page=%s&%s&%s",
              page,
              params[0],
              UrlParams.getCommonParams());
    } else if (category.equals("29")) {
      url = String.format("http://a.theme-store.example/wallpapers/specials/feeds?%s&tz=%s&%s", params[0], URLEncoder.encode(TimeZone.getDefault().getID()), UrlParams.getCommonParams());
    } else if (category.equals("30")) {
      url = String.format("http://a.theme-store.example/wdiy/specials?psize=10&page=%s&%s", page, UrlParams.getUserParams());
    } else if (category.equals("31")) {
      url = String.format("http://a.theme-store.example/wdiy/myUpload?psize=10&page=%s&%s", page, UrlParams.getUserParams());
    } else if (category.equals("7")) {
      url = String.format("http://a.theme-store.example/wallpapers/get?codes=%s&%s", params[0], UrlParams.getUserParams());
    } else if (category.equals("32")) {
      url = String.format("http://a.theme-store.example/fonts/get?codes=%s&%s", params[0], UrlParams.getVersionParams());
    } else if (category.equals("33")) {
      url = String.format("http://a.theme-store.example/wallpapers/pics?psize=10&page=%s&%s&%s",
              page,
              params[0],
              UrlParams.getCommonParams());
    } else if (category.equals("34")) {
      url = String.format("http://a.theme-store.example/votes/listByUid?psize=20&page=%s&%s",
              page,
              UrlParams.getUserTypeParams());
    } else if (category.equals("35")) {
      url = String.format("http://a.theme-store.example//fw/hots?psize=10&page=%s&%s",
              page,
              UrlParams.getCommonParams());
    } else if (category.equals("36")) {
      url = String.format("http://a.theme-store.example/themes/daily?psize=10%s",
              (params == null || params.length == 0 ? "" : params[0]) + UrlParams.getVersionParams());
    }
    return url;
  }

  public static String appendDefaultParams(String url) {
    if (url.indexOf('?') >= 0) {// might have several params already
      return url + "&" + UrlParams.getVersionParams();
    } else {
      return url + "?" + UrlParams.getVersionParams();
    }
  }

  public static String stripQuery(String url) {
    int index = url.indexOf('?');
    if (index != -1) {
      return url.substring(0, index);
    } else {
      return url;
    }
  }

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
