package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.norbelor.launcher.App;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class UrlBuilder {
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

    public static String buildAppsUrl(Context c, int page) {
        StringBuilder append = new StringBuilder().append(String.format("http://a.appstore.example/apps?page=%s", new Object[]{Integer.valueOf(page)}));
        StringBuilder buildBaseParams = buildBaseParams(c);
        return append.append("&").append(buildBaseParams).toString();
    }

    public static String buildAppListUrl(Context c, int category, String cateCode, String placement, int offset, int columns) {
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
        if (category == 99) {
            i = 0;
        } else if (category == 27) {
            i = 1;
        } else {
            i = category;
        }
        StringBuilder append = new StringBuilder().append(String.format("http://a.appstore.example/apps/banners?p=%s&", new Object[]{Integer.valueOf(i)}));
        StringBuilder buildCommonParams = buildCommonParams(c, 0, true);
        return append.append(buildCommonParams).toString();
    }

    public static String scaleImageUrl(Context context, String url) {
        int w = DisplayUtils.getShortSide(context);
        return w < 1080 ? LauncherUtils.appendWidthParameter(context, url, w) : url;
    }

    public static int parseColorOrDefault(String colorString) {
        if (!TextUtils.isEmpty(colorString)) {
            try {
                return Color.parseColor(colorString);
            } catch (Exception e) {
            }
        }
        return -16729889;
    }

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
        return AccountUtils.isSignedIn() ? StoragePaths.getAppCacheDir().getPath() : c.getCacheDir().getPath();
    }

    public static String buildShareUrl(Context c, String id) {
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
        return PreferenceHelper.getBoolean2(c, "apps", "v_" + versionPackageName, false);
    }

    public static void setAppVersionFlag(Context c, String versionPackageName, boolean isUpdate) {
        PreferenceHelper.putBoolean(c, "apps", "v_" + versionPackageName, isUpdate);
    }

    public static String replacePlaceholders(Context c, String link, String downloadPackageName) {
        if (!TextUtils.isEmpty(link)) {
            String imei = DeviceInfo.getImei(c);
            String androidId = DeviceInfo.getArdId(c);
            String gaid = StatReporter.getStatus();
            link = link.replaceAll("\\[androidid\\]", encodeOrEmpty(androidId)).replaceAll("\\[imei\\]", encodeOrEmpty(imei)).replaceAll("\\[gaid\\]", encodeOrEmpty(gaid)).replaceAll("\\[androidid_md5\\]", encodeOrEmpty(UrlHasher.hash(androidId))).replaceAll("\\[imei_md5\\]", encodeOrEmpty(UrlHasher.hash(imei))).replaceAll("\\[gaid_md5\\]", encodeOrEmpty(UrlHasher.hash(gaid))).replaceAll("\\[random_uuid\\]", encodeOrEmpty(UrlHasher.hash(System.currentTimeMillis() + ""))).replaceAll("\\[app\\]", encodeOrEmpty(AppInfo4.getPcode(c))).replaceAll("\\[placement\\]", downloadPackageName).replaceAll("\\[locale\\]", encodeOrEmpty(LauncherUtils.getLocaleString(c))).replaceAll("\\[version_code\\]", ExternalLinks.getVersionCode(c, c.getPackageName()) + "");
        }
        return link;
    }

    private static String encodeOrEmpty(String s) {
        return s == null ? "" : LauncherUtils.urlEncode(s);
    }
}
