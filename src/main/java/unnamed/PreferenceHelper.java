/*
 * Gives static access to SharedPreferences by file name and key. Every read and write goes through
 * getPreferences. It serves names listed in PrefsRegistry.names from PrefsFactory and opens every
 * other name through the Context with MODE_MULTI_PROCESS added to the requested mode. Overloads
 * without a file name use "launcher_preferences". The plain put and remove methods write
 * synchronously with commit, while the Sync variants let the caller choose apply instead. The
 * numbered getters forward to the overloads, and the last three methods read or write lock screen
 * settings through ProviderPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreferenceHelper {

    public static SharedPreferences getPreferences(Context context, String name, int mode) {
        // The mode is only used for names that are not in the registry; registered names ignore
        // it. For example, an unregistered name opened by any accessor here gets MODE_PRIVATE |
        // MODE_MULTI_PROCESS.
        return PrefsRegistry.names.contains(name)
                ? PrefsFactory.create(context, name, true)
                : context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS | mode);
    }

    public static String getString(Context context, String name, String defaultValue) {
        // The name parameter is the key inside the default file, not a file name.
        return getString(context, "launcher_preferences", name, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        putString(context, "launcher_preferences", key, value);
    }

    public static void removeDefault(Context context, String key) {
        // Removes the key from the default file and waits for commit.
        remove(context, "launcher_preferences", key);
    }

    public static int getInt(Context context, String name, int defaultValue) {
        return getInt(context, "launcher_preferences", name, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        putInt(context, "launcher_preferences", key, value);
    }

    public static boolean getBoolean(Context context, String name, boolean defaultValue) {
        return getBoolean(context, "launcher_preferences", name, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(context, "launcher_preferences", key, value);
    }

    public static long getLong(Context context, String name, long defaultValue) {
        return getLong(context, "launcher_preferences", name, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        putLong(context, "launcher_preferences", key, value);
    }

    public static boolean contains(Context context, String name) {
        return contains(context, "launcher_preferences", name);
    }

    public static String getString(Context context, String prefName, String name, String defaultValue) {
        return getPreferences(context, prefName, Context.MODE_PRIVATE).getString(name, defaultValue);
    }

    public static void putString(Context context, String prefName, String key, String value) {
        // Passes sync true, so the call returns only after commit has written the change.
        putStringSync(context, prefName, key, value, true);
    }

    public static void putStringSync(Context context, String prefName, String key, String value, boolean sync) {
        SharedPreferences.Editor editor = getPreferences(context, prefName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, and its success flag is dropped here. apply updates the
        // in-memory values at once and writes to disk in the background, so use it when blocking
        // the calling thread matters more than knowing the write finished.
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void remove(Context context, String prefName, String key) {
        // Like the put methods, it always commits synchronously.
        removeSync(context, prefName, key, true);
    }

    public static void removeSync(Context context, String prefName, String key, boolean sync) {
        SharedPreferences.Editor editor = getPreferences(context, prefName, Context.MODE_PRIVATE).edit();
        // Removing a key that is absent still commits, with no error.
        editor.remove(key);
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static int getInt(Context context, String prefName, String name, int defaultValue) {
        return getPreferences(context, prefName, Context.MODE_PRIVATE).getInt(name, defaultValue);
    }

    public static void putInt(Context context, String prefName, String key, int value) {
        putIntSync(context, prefName, key, value, true);
    }

    public static void putIntSync(Context context, String prefName, String key, int value, boolean sync) {
        SharedPreferences.Editor editor = getPreferences(context, prefName, Context.MODE_PRIVATE).edit();
        // The commit-or-apply choice works the same way as in putStringSync.
        editor.putInt(key, value);
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static boolean getBoolean(Context context, String prefName, String name, boolean defaultValue) {
        return getPreferences(context, prefName, Context.MODE_PRIVATE).getBoolean(name, defaultValue);
    }

    public static void putBoolean(Context context, String prefName, String key, boolean value) {
        putBooleanSync(context, prefName, key, value, true);
    }

    public static void putBooleanSync(Context context, String prefName, String key, boolean value, boolean sync) {
        SharedPreferences.Editor editor = getPreferences(context, prefName, Context.MODE_PRIVATE).edit();
        // The commit-or-apply choice works the same way as in putStringSync.
        editor.putBoolean(key, value);
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static long getLong(Context context, String prefName, String name, long defaultValue) {
        return getPreferences(context, prefName, Context.MODE_PRIVATE).getLong(name, defaultValue);
    }

    public static void putLong(Context context, String prefName, String key, long value) {
        putLongSync(context, prefName, key, value, true);
    }

    public static void putLongSync(Context context, String prefName, String key, long value, boolean sync) {
        SharedPreferences.Editor editor = getPreferences(context, prefName, Context.MODE_PRIVATE).edit();
        // The commit-or-apply choice works the same way as in putStringSync.
        editor.putLong(key, value);
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static boolean contains(Context context, String prefName, String name) {
        return getPreferences(context, prefName, Context.MODE_PRIVATE).contains(name);
    }

    public static List<String> getAllKeys(Context context, String prefName) {
        // Builds a new list on each call, so callers can change it freely. It is empty when the
        // file has no keys, and its order is whatever the map's key set yields.
        final List<String> keys = new ArrayList<String>();
        Map<String, ?> map = getPreferences(context, prefName, Context.MODE_PRIVATE).getAll();
        // If getAll yields null, the result is an empty list rather than null.
        if (map != null) {
            keys.addAll(map.keySet());
        }
        return keys;
    }

    /*
     * The numbered names below are the forms callers use for the overloads above.
     */
    public static String getString2(Context context, String prefName, String name, String defaultValue) {
        // The suffix does not mark the same form across types. getString2, getInt3, getLong3,
        // getBoolean2 and contains2 take a file name. getString3, getInt2, getLong2, getBoolean3
        // and contains3 use "launcher_preferences".
        return getString(context, prefName, name, defaultValue);
    }

    public static String getString3(Context context, String name, String defaultValue) {
        return getString(context, name, defaultValue);
    }

    public static int getInt2(Context context, String name, int defaultValue) {
        return getInt(context, name, defaultValue);
    }

    public static int getInt3(Context context, String prefName, String name, int defaultValue) {
        return getInt(context, prefName, name, defaultValue);
    }

    public static long getLong2(Context context, String name, long defaultValue) {
        return getLong(context, name, defaultValue);
    }

    public static long getLong3(Context context, String prefName, String name, long defaultValue) {
        return getLong(context, prefName, name, defaultValue);
    }

    public static boolean getBoolean2(Context context, String prefName, String name, boolean defaultValue) {
        return getBoolean(context, prefName, name, defaultValue);
    }

    public static boolean getBoolean3(Context context, String name, boolean defaultValue) {
        return getBoolean(context, name, defaultValue);
    }

    public static boolean contains2(Context context, String prefName, String name) {
        return contains(context, prefName, name);
    }

    public static boolean contains3(Context context, String name) {
        return contains(context, name);
    }

    /*
     * Lock screen settings, kept by ProviderPreferences.
     */
    public static boolean isSoundEnabled() {
        // Unlike the other two methods here, this one needs no Context.
        return ProviderPreferences.isSoundEnabled();
    }

    public static void setResetSceneCodeGuide(Context context, String code) {
        ProviderPreferences.setResetSceneCodeGuide(context, code);
    }

    public static boolean isShowSceneLine(Context context) {
        // The setting is on (true) when the key has never been stored.
        return ProviderPreferences.getInstance(context).getBoolean("pref_show_scene_line", true);
    }
}
