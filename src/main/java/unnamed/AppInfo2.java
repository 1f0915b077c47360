package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * An app offered in the app wall and recommendations: id, package, list position and type, its
 * download url (and the market url resolved from it) and a tracking url; plus helpers to open apps
 * and the market.
 */
public class AppInfo2 {

    public String id;
    public String packageName;
    public int position;
    public int type;
    public String url;
    public String resolvedUrl;
    public String trackingUrl;

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    /** The download url, or with resolved the url it was resolved to when there is one. */
    public String getUrl(boolean resolved) {
        return resolved && !TextUtils.isEmpty(resolvedUrl) ? resolvedUrl : url;
    }

    /** The installed version code of a package, -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        return PackageUtils.getVersionCode(context, packageName);
    }

    public static boolean openIntent(Context context, Intent intent) {
        return LauncherUtils.startActivitySafely(context, intent);
    }

    /** Opens the market page of a package, passing the install referrer. */
    public static boolean openMarketWithReferrer(Context context, String packageName, String referrer) {
        String uri = "market://details?id=" + packageName + (TextUtils.isEmpty(referrer) ? "" : "&referrer=" + LauncherUtils.urlEncode(referrer));
        return openIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
