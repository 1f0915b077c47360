/*
 * Static accessors for the app-lock settings, all kept in one SharedPreferences file reached
 * through prefs. Setters commit synchronously, most of them in one commit each. Some values are
 * stored as strings and parsed back with fallbacks, and two reads are raised to floors held in
 * static fields. setProtectEnabled goes through putBooleanWithRetry, which retries its commit
 * under a shared lock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbelor.launcher.App;

public class AppLockManager {

    /**
     * Floors for getOpenProtectTime and getOpenProtectInterval; this class never changes them.
     */
    private static long minProtectTime = 0;
    private static int minProtectInterval = 1;
    static Object lock = new Object();

    /**
     * Only setEverClosedAppLock writes this key here, and only as true.
     */
    public static boolean hasEverClosedAppLock(Context context) {
        return prefs(context).getBoolean("pref_have_ever_closed_app_lock", false);
    }

    public static void setEverClosedAppLock(Context context) {
        prefs(context).edit().putBoolean("pref_have_ever_closed_app_lock", true).commit();
    }

    public static boolean isFingerprintEnabled(Context context) {
        // Defaults to true, so fingerprint counts as enabled until it is set to false.
        return prefs(context).getBoolean("pref_fingerprint_enable", true);
    }

    public static void setFingerprintEnabled(Context context, boolean enable) {
        prefs(context).edit().putBoolean("pref_fingerprint_enable", enable).commit();
    }

    public static void setTempUnlockGuide(Context context, boolean enable) {
        prefs(context).edit().putBoolean("pref_temp_unlock_guide", enable).commit();
    }

    public static boolean isTempUnlockGuide(Context context) {
        return prefs(context).getBoolean("pref_temp_unlock_guide", false);
    }

    public static void setTempUnlockPos(Context context, int pos) {
        prefs(context).edit().putInt("pref_temp_unlock_pos", pos).commit();
    }

    public static int getTempUnlockPos(Context context) {
        return prefs(context).getInt("pref_temp_unlock_pos", 0);
    }

    public static void setInstallLauncherTime(long time) {
        // Uses the application instance instead of a passed Context, so it can be called without
        // one.
        prefs(App.getInstance()).edit().putLong("pref_install_lancher_time", time).commit();
    }

    public static long getInstallLauncherTime() {
        return prefs(App.getInstance()).getLong("pref_install_lancher_time", 0);
    }

    public static void setLockedAppSize(Context context, int size) {
        prefs(context).edit().putInt("pref_locked_app_size", size).commit();
    }

    public static int getLockedAppSize(Context context) {
        return prefs(context).getInt("pref_locked_app_size", 0);
    }

    /**
     * How long an unlocked app stays usable before it locks again (ms); 5000 and Long.MAX_VALUE
     * are values of the timeout list (array o), 0 locks at once.
     */
    public static long getTimeout(Context context) {
        return prefs(context).getLong("pref_lock_timeout", 0L);
    }

    public static void setTimeout(Context context, long timeout) {
        prefs(context).edit().putLong("pref_lock_timeout", timeout).commit();
    }

    public static long getOpenProtectTime(Context context) {
        long time;
        try {
            // The value is stored as a String. A missing key reads as "0", an unparseable value
            // falls back to 0, and the result is raised to minProtectTime, so a stored "-5"
            // returns 0.
            time = Long.parseLong(prefs(context).getString("pref_tips_open_protect_time", Long.toString(0)));
        } catch (Exception e) {
            time = 0;
        }
        time = Math.max(time, minProtectTime);
        return time;
    }

    public static int getOpenProtectInterval(Context context) {
        int interval;
        try {
            // getInt throws ClassCastException when the key holds another type. That case and a
            // stored 0 both end at 1 after the floor, e.g. max(0, 1) = 1.
            interval = prefs(context).getInt("pref_tips_open_protect_interval", 1);
        } catch (Exception e) {
            interval = 0;
        }
        interval = Math.max(interval, minProtectInterval);
        return interval;
    }

    public static long getLockAppTime(Context context) {
        long time;
        try {
            // A missing or unparseable value gives Long.MAX_VALUE; setLockAppTime stores the value
            // as a String to match this parse.
            time = Long.parseLong(prefs(context).getString("pref_lock_app_time", Long.toString(Long.MAX_VALUE)));
        } catch (Exception e) {
            time = Long.MAX_VALUE;
        }
        return time;
    }

    public static void setLockAppTime(Context context, long time) {
        prefs(context).edit().putString("pref_lock_app_time", Long.toString(time)).commit();
    }

    public static boolean isVerifiedThirdApp(Context context) {
        // String literals are interned, so this method and setVerifiedThirdApp lock the same
        // object and never interleave; putBooleanWithRetry uses a different monitor.
        synchronized ("pref_verified_third_app") {
            return prefs(context).getBoolean("pref_verified_third_app", false);
        }
    }

    public static void setVerifiedThirdApp(Context context, boolean enable) {
        synchronized ("pref_verified_third_app") {
            prefs(context).edit().putBoolean("pref_verified_third_app", enable).commit();
        }
    }

    public static int getAttemptFailedCount(Context context) {
        return prefs(context).getInt("pass_attempt_failed_count", 0);
    }

    public static void setAttemptFailedCount(Context context, int count) {
        // Stores any int as given, with no range check; getAttemptFailedCount reads 0 when unset.
        prefs(context).edit().putInt("pass_attempt_failed_count", count).commit();
    }

    public static int getAttemptLockedTime(Context context) {
        return prefs(context).getInt("pass_attempt_locked_time", 0);
    }

    public static void setAttemptLockedTime(Context context, int time) {
        prefs(context).edit().putInt("pass_attempt_locked_time", time).commit();
    }

    public static boolean isPasswordSet(Context context) {
        // Set to true only by setPassword here.
        return prefs(context).getBoolean("is_set_passwork", false);
    }

    public static String getPassText(Context context) {
        return prefs(context).getString("pass_text", "");
    }

    public static void setPassword(Context context, int type, String text) {
        // The flag commit is retried up to 3 times, stopping at the first success. Type and text
        // then go in two separate commits, so they are not written atomically.
        if (!isPasswordSet(context)) {
            for (int i = 0; i < 3; i++) {
                if (prefs(context).edit().putBoolean("is_set_passwork", true).commit()) {
                    break;
                }
            }
        }
        prefs(context).edit().putInt("pass_type", type).commit();
        prefs(context).edit().putString("pass_text", text).commit();
    }

    public static int getPassType(Context context) {
        return prefs(context).getInt("pass_type", 0);
    }

    public static void setSafeQuestion(Context context, String question, String answer) {
        // One editor and one commit write the question, the answer and the flag together, so
        // isSetupComplete turns true only with both strings saved.
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString("set_safe_question", question);
        editor.putString("set_safe_answer", answer);
        editor.putBoolean("is_set_safe_question", true);
        editor.commit();
    }

    /** Whether set-up reached its end: the safe question is stored (setSafeQuestion). */
    public static boolean isSetupComplete(Context context) {
        return prefs(context).getBoolean("is_set_safe_question", false);
    }

    /** Records that the password was verified for a reset of the lock settings. */
    public static void setResetPending(Context context, boolean pending) {
        prefs(context).edit().putBoolean("reset_pending", pending).commit();
    }

    public static String getSafeQuestion(Context context) {
        return prefs(context).getString("set_safe_question", "");
    }

    public static String getSafeAnswer(Context context) {
        return prefs(context).getString("set_safe_answer", "");
    }

    /** The forgot-password answer: the safe question's stored answer. */
    public static String getPassword(Context context) {
        // Reads set_safe_answer, not pass_text.
        return getSafeAnswer(context);
    }

    public static boolean isProtectEnabled(Context context) {
        return prefs(context).getBoolean("pref_enable_protect", false);
    }

    public static void setProtectEnabled(Context context, boolean enable) {
        putBooleanWithRetry(context, "pref_enable_protect", enable);
    }

    public static int getOpenProtectPkgTimes(Context context, String packageName) {
        // The key is the prefix followed directly by the package name, giving each package its own
        // counter, which is 0 when absent.
        return prefs(context).getInt("pref_tips_open_protect_pkgname_times" + packageName, 0);
    }

    public static void setOpenProtectPkgTimes(Context context, String packageName, int times) {
        prefs(context).edit().putInt("pref_tips_open_protect_pkgname_times" + packageName, times).commit();
    }

    public static void putBooleanWithRetry(Context context, String key, boolean value) {
        // The shared lock serializes these writes across threads. Each attempt builds a new
        // editor, and if all 3 commits fail the method returns without signalling it.
        synchronized (lock) {
            for (int i = 0; i < 3; i++) {
                if (prefs(context).edit().putBoolean(key, value).commit()) {
                    return;
                }
            }
        }
    }

    public static SharedPreferences prefs(Context context) {
        // Every accessor in this class reads and writes through this one preferences file named
        // app_lock.
        return PrefsFactory.getPreferences(context, "app_lock", true);
    }
}
