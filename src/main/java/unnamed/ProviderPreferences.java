package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Map;
import java.util.Set;

/**
 * The lock screen's settings: the "launcher_preferences" file opened through PreferenceHelper,
 * so every process sees the same values. Content URIs name a key for observers.
 */
public class ProviderPreferences implements SharedPreferences {
    private final SharedPreferences prefs;

    private ProviderPreferences(Context context) {
        prefs = PreferenceHelper.getPreferences(context, "launcher_preferences", 0);
    }

    public static ProviderPreferences getInstance(Context context) {
        return new ProviderPreferences(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static Uri getUriForKey(Context context, String key) {
        return Uri.parse("content://" + context.getPackageName() + ".content.preference/preferences/launcher_preferences/" + key);
    }

    public static boolean isSoundEnabled() {
        return getInstance(LockerApp.appContext).getBoolean("pref_sound_enabled", true);
    }

    public static boolean isEmeryUnlockEnabled(Context context) {
        return getInstance(context).getBoolean("pref_emergency_unlock", false);
    }

    public static boolean isDeepNightEnabled(Context context) {
        return getInstance(context).getBoolean("pref_deep_night", false);
    }

    public static boolean isCloseSoundEnabled(Context context) {
        return getInstance(context).getBoolean("pref_close_sound_low_space", false);
    }

    public static String getResetSceneCodeGuide(Context context) {
        return getInstance(context).getString("pref_reset_scene_code_guide", "");
    }

    public static void setResetSceneCodeGuide(Context context, String code) {
        getInstance(context).edit().putString("pref_reset_scene_code_guide", code).commit();
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public Editor edit() {
        return prefs.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
