package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * The product's identity as the server requests carry it: product, vendor and channel codes from
 * ProductConfig, and the installed package's version and signature.
 */
public class AppInfo4 {

    /** The service-provider id the locker reports (SP_ID). */
    private static final String CHANNEL = "32400";

    public static String getProductId(Context context) {
        return String.valueOf(ProductConfig.productCode);
    }

    public static String getPid(Context context) {
        return getProductId(context);
    }

    public static String getPcode(Context context) {
        return getProductId(context);
    }

    public static String getPCode(Context context) {
        return getProductId(context);
    }

    public static String getProductCode(Context context) {
        return getProductId(context);
    }

    public static String getAppId(Context context) {
        return getProductId(context);
    }

    public static String getVendorCode(Context context) {
        return String.format(Locale.US, "%02d", ProductConfig.vendorCode);
    }

    public static String getVcode(Context context) {
        return getVendorCode(context);
    }

    public static String getVCode(Context context) {
        return getVendorCode(context);
    }

    public static String getVid(Context context) {
        return getVendorCode(context);
    }

    public static String getChannelId(Context context) {
        return CHANNEL;
    }

    public static String getCid(Context context) {
        return CHANNEL;
    }

    public static String getChannel(Context context) {
        return CHANNEL;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? 0 : info.versionCode;
    }

    /** The MD5 of the package's first signing certificate, in hex, or "" without one. */
    public static String getSignature(Context context) {
        PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** language_COUNTRY of the current configuration. */
    public static String getLocaleTag(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getSystemInfo(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** True until the app is first updated: the install is the one it started with. */
    public static boolean isFirstRun(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null || info.firstInstallTime == info.lastUpdateTime;
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
