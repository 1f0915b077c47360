/*
 * Static helpers that read the device's active network from ConnectivityManager and classify it as
 * connected, Wi-Fi or mobile. Every check counts a network that is still connecting as connected.
 * Every check treats a null NetworkInfo as not connected; getActiveNetworkInfo returns null when
 * no network is active. So the Context overloads return false offline instead of failing.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils4 {
    private final static String LOG_TAG = AppConfig.TAG_PREFIX + "NetUtils";

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isMobile(NetworkInfo networkInfo) {
        return isConnected(networkInfo) && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifi(NetworkInfo networkInfo) {
        return isConnected(networkInfo) && (ConnectivityManager.TYPE_WIFI == networkInfo.getType());
    }

    public static boolean isWifi(Context context) {
        return isWifi(getNetworkInfo(context));
    }

    /**
     * This is the same test as isNetworkAvailable, so isWifi and isWifiConnected give identical
     * answers.
     */
    public static boolean isConnected(NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    //网络类型
    public static boolean isWifiConnected(Context context) {
        return isWifiConnected(getNetworkInfo(context));
    }

    public static boolean isWifiConnected(NetworkInfo networkInfo) {
        return isNetworkAvailable(networkInfo) && (ConnectivityManager.TYPE_WIFI == networkInfo.getType());
    }

    public static boolean isNetworkAvailable(NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
