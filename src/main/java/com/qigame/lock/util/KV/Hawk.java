package com.qigame.lock.util.KV;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The locker's older key-value cache (preferences file "Hawk"; the password is not used);
 * values are stored as Hawk2 stores them. SettingsStore reads it when Hawk2 misses a key.
 */
public class Hawk {
    public static SharedPreferences storage;

    public static void init(Context context, String password) {
        storage = context.getSharedPreferences("Hawk", Context.MODE_PRIVATE);
    }

    public static <T> T get(String key) {
        return (T) Hawk2.decode(storage.getString(key, null));
    }
}
