package com.qigame.lock.util.KV;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The locker's key-value cache: typed values (String, Boolean, Integer, Long, Float) kept in the
 * preferences file "Hawk2", each stored as its type letter and its text.
 */
public class Hawk2 {
    public static SharedPreferences storage;

    public static void init(Context context) {
        storage = context.getSharedPreferences("Hawk2", Context.MODE_PRIVATE);
    }

    public static <T> void put(String key, T value) {
        if (value == null) {
            storage.edit().remove(key).commit();
        } else {
            storage.edit().putString(key, encode(value)).commit();
        }
    }

    public static <T> T get(String key) {
        return (T) decode(storage.getString(key, null));
    }

    public static <T> T get(String key, T defaultValue) {
        T value = get(key);
        return value != null ? value : defaultValue;
    }

    static String encode(Object value) {
        char type = value instanceof Boolean ? 'B' : value instanceof Integer ? 'I'
                : value instanceof Long ? 'L' : value instanceof Float ? 'F' : 'S';
        return type + String.valueOf(value);
    }

    static Object decode(String stored) {
        if (stored == null || stored.length() == 0) {
            return null;
        }
        String text = stored.substring(1);
        switch (stored.charAt(0)) {
            case 'B':
                return Boolean.valueOf(text);
            case 'I':
                return Integer.valueOf(text);
            case 'L':
                return Long.valueOf(text);
            case 'F':
                return Float.valueOf(text);
            default:
                return text;
        }
    }
}
