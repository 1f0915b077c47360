package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A DIY settings store kept in SharedPreferences of its own name. Writes go to an editor and are
 * stored by commit, save, apply, close or release.
 */
public abstract class DiyRmsBase {
    protected final SharedPreferences prefs;
    protected final SharedPreferences.Editor editor;

    protected DiyRmsBase(String name) {
        prefs = LockerApp.appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    protected String str(String key, String def) {
        return prefs.getString(key, def);
    }

    protected List<String> list(String key) {
        String value = prefs.getString(key, "");
        return TextUtils.isEmpty(value) ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(value.split(",")));
    }

    protected void putList(String key, List<String> values) {
        editor.putString(key, TextUtils.join(",", values));
    }

    /** The resource and bin file chosen in the widget list of the given type. */
    public void putResId(int listType, String resId) {
        editor.putString("res_id_" + listType, resId);
    }

    public void putBinName(int listType, String binName) {
        editor.putString("bin_name_" + listType, binName);
    }

    public void commit() {
        editor.commit();
    }

    public java.util.Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public void clear() {
        editor.clear();
    }

    /** Stores a value read by getAll under its key, keeping its type. */
    public void put(String key, Object value) {
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value != null) editor.putString(key, value.toString());
    }

    public void save() {
        editor.commit();
    }

    public void apply() {
        editor.commit();
    }

    public void close() {
        editor.commit();
    }

    public void release() {
        editor.commit();
    }
}
