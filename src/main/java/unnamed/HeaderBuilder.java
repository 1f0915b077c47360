package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

/** The device and app header of a statistics report. */
public class HeaderBuilder {

    /** Header with the app key k; full adds the device details an exception report carries. */
    public static JSONObject build(Context context, String appKey, boolean full) throws JSONException {
        JSONObject h = new JSONObject();
        h.put("k", appKey);
        h.put("pkg", context.getPackageName());
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            h.put("v", pi.versionName);
            h.put("vc", pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            h.put("v", "");
        }
        h.put("os", Build.VERSION.SDK_INT);
        h.put("m", Build.MODEL);
        h.put("l", Locale.getDefault().toString());
        h.put("sv", SdkConfig.getVersion());
        if (full) {
            h.put("b", Build.BRAND);
            h.put("d", Build.DEVICE);
            h.put("f", Build.FINGERPRINT);
        }
        return h;
    }

    /** Copies into h each key of from that h does not have. */
    public static void merge(JSONObject h, JSONObject from) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!h.has(key)) {
                h.put(key, from.get(key));
            }
        }
    }
}
