package unnamed;

import android.util.Log;

/** Logcat logging for the lock screen and widget code; debug and verbose lines only when AppConfig.debug is on. */
public class Logger2 {

    private static final String TAG = "Logger2";

    public static void debug(String tag, String msg) {
        if (AppConfig.debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (AppConfig.debug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(Throwable t) {
        exception(t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void errorWithCause(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logError(Throwable t) {
        exception(t);
    }

    public static void exception(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    public static void logException(Throwable t) {
        exception(t);
    }

    public static void logException(String tag, Throwable t) {
        Log.e(tag, "exception", t);
    }

    public static void logThrowable(Throwable t) {
        exception(t);
    }
}
