/*
 * Builds the picture service endpoints. The two list urls carry the page number followed by a
 * common query string: screen size, density, locale, device ids, network type, product and version
 * codes, and the user id when logged in. The vote and delete urls are fixed strings and do not use
 * the context.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norbelor.launcher.App;

public class ShareUrls {

	public static String listUrl(Context context, int page) {
		// The format leaves a trailing ampersand, so page 2 becomes page=2& followed directly by
		// the common parameters.
		String url = "https://api.service.example/show/list?page=%s&";
		url = String.format(url, page);
		return url + buildCommonParams(context);
	}
	
	public static String listByUidUrl(Context context, int page) {
		String url = "https://api.service.example/show/listByUid?page=%s&";
		url = String.format(url, page);
		return url + buildCommonParams(context);
	}
	
	public static String voteUrl(Context context) {
		return "http://api.service.example/show/vote";
	}
	
	public static String deleteUrl(Context context) {
		return "https://api.service.example/show/delete";
	}
	
	/**
	 * Screen and locale values come from the app instance, while device, product and user values
	 * come from the given context.
	 */
	private static StringBuilder buildCommonParams(Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append("w=").append(DisplayUtils.getShortSide(App.getInstance()));
		builder.append("&h=").append(DisplayUtils.getLongSide(App.getInstance()));
		builder.append("&dpi=").append(DisplayUtils.getDensityDpi(App.getInstance()));
		builder.append("&lang=").append(LauncherUtils.getLocaleString(App.getInstance()));
		builder.append("&minVer=").append(DeviceInfo.getMinVersion(context));
		builder.append("&ardId=").append(DeviceInfo.getAndroidId(context));
		builder.append("&imei=").append(DeviceInfo.getImei(context));
		builder.append("&net=");
		// net stays na unless one of the checks below succeeds. Any exception, such as a null
		// mobile NetworkInfo, is swallowed and leaves na.
		String net = "na";
		try {
            ConnectivityManager connectMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi that is connected or connecting takes precedence over mobile.
            if (info != null && info.isConnectedOrConnecting()) {
                net = "wifi";
            } else {
            	NetworkInfo.State state = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            	// Mobile must be fully connected, and the active network available, before its
            	// subtype is mapped to a generation. Generations 2, 3 and 4 give 2g, 3g and 4g,
            	// and anything else gives na.
            	if (state != null && NetworkInfo.State.CONNECTED == state) {
            		ConnectivityManager conMan = (ConnectivityManager) context
            				.getSystemService(Context.CONNECTIVITY_SERVICE);
            		NetworkInfo mobNetInfo = conMan.getActiveNetworkInfo();
            		if (mobNetInfo != null && mobNetInfo.isAvailable()) {
            			int iwNetworkType = NetworkUtils2.getNetworkGeneration(mobNetInfo.getSubtype());
            			if (iwNetworkType == 2) {
            				net = "2g";
            			} else if (iwNetworkType == 3) {
            				net = "3g";
            			} else if (iwNetworkType == 4) {
            				net = "4g";
            			} else {
            				net = "na";
            			}
            		} else {
            			net = "na";
            		}
            	} else {
            		net = "na";
            	}
            }
        } catch (Throwable e) {}
		builder.append(net);
		builder.append("&pcode=").append(AppInfo4.getProductId(context));
		builder.append("&vcode=").append(AppInfo4.getVersionCode(context));
		// User id.
		if (UserUtils.isLoggedIn(context)) {
			builder.append("&uid=").append(UserUtils.getUserId(context));
		}
		return builder;
	}

}
