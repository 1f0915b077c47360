package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Logging of the lock-screen code and of the statistics SDK (StatAgent, SurvivalService), with the
 * SDK's small helpers for its app key, channel and the encoding of report bodies.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (AppConfig.debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        if (AppConfig.debug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(Throwable t) {
        Log.e(TAG, "error", t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logException(Throwable t) {
        error(t);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void logcat(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /** Whether bit {@code level} is set in the SDK's log level mask. */
    public static boolean isEnabled(int logLevel, int level) {
        return (logLevel & (1 << level)) != 0;
    }

    public static boolean isLoggable(boolean enabled, int level) {
        return enabled;
    }

    public static String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String stackTraceOf(Throwable t) {
        return stackTraceToString(t);
    }

    /** A report body as the SDK sends it: Base64 of the UTF-8 text, URL-encoded. */
    public static String encodeBody(String s) throws UnsupportedEncodingException {
        String b64 = Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
        return URLEncoder.encode(b64, "UTF-8");
    }

    public static String decodeBytes(byte[] data) throws UnsupportedEncodingException {
        return new String(data, "UTF-8");
    }

    public static String bytesToString(byte[] data) {
        return data == null ? "null" : new String(data);
    }

    private static String metaData(Context context, String key, String def) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle md = info.metaData;
            Object value = md == null ? null : md.get(key);
            return value == null ? def : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }

    /** The SDK app key from the manifest meta-data QHOPENSDK_APPKEY, else the package name. */
    public static String getAppKey(Context context) {
        return metaData(context, "QHOPENSDK_APPKEY", context.getPackageName());
    }

    /** The distribution channel from the manifest meta-data QHOPENSDK_CHANNEL. */
    public static String getChannel(Context context) {
        return metaData(context, "QHOPENSDK_CHANNEL", "default");
    }
}
