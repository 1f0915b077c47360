/*
 * Keeps a lasting two-way map between online category names and integer indexes in the preferences
 * named online_category. Each new name gets the next index and is stored both as name to index and
 * as index string to name. The constructor runs resetIfStale first, so stored indexes are wiped
 * whenever the stored version or the base offset no longer fits.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class CategoryIndexStore {
    private static final String PREF_KEY_VERSION = "pref_key_version";
    private static final String PREF_KEY_CATEGORY_INDEX = "pref_key_category_index";
    private static final String PREF_KEY_MIN_CATEGORY_INDEX = "pref_key_min_category_index";
    private static final int VERSION_CURRENT = 0;
    private static final int CATEGORY_THRESHOLD = 100;
    private Context context;
    private int categoryBase = -1;
    
    public CategoryIndexStore(Context context, int base) {
        this.context = context;
        categoryBase = base;
        resetIfStale();
    }
    
    public void resetIfStale() {
        SharedPreferences p = getPrefs();
        // Clears everything when the stored smallest index is below the current base. For example,
        // indexes assigned with base 5 start at 105, so a later base of 200 finds 105 < 200 and
        // starts over. With nothing stored, the default of 100 + base never triggers this.
        if (p.getInt(PREF_KEY_VERSION, 0) != VERSION_CURRENT
                || p.getInt(PREF_KEY_MIN_CATEGORY_INDEX, CATEGORY_THRESHOLD
                + categoryBase) < categoryBase) {
            SharedPreferences.Editor editor = p.edit();
            editor.clear();
            editor.putInt(PREF_KEY_VERSION, VERSION_CURRENT);
            editor.commit();
        }
    }
    
    private SharedPreferences getPrefs() {
        return PreferenceHelper.getPreferences(context, "online_category", 0);
    }
    
    /**
     * A null or empty name returns -1 without writing anything; the first name ever stored gets
     * 100 + base and records it as the minimum, and each later new name gets the last index plus
     * one.
     */
    public int getOrAssignIndex(String category) {
        int ret = -1;
        if (!TextUtils.isEmpty(category)) {
            SharedPreferences p = getPrefs();
            if (p.contains(category)) {
                ret = p.getInt(category, ret);
            } else {
                SharedPreferences.Editor editor = p.edit();
                ret = CATEGORY_THRESHOLD + categoryBase;
                if (p.contains(PREF_KEY_CATEGORY_INDEX)) {
                    ret = p.getInt(PREF_KEY_CATEGORY_INDEX, ret) + 1;
                } else {
                    editor.putInt(PREF_KEY_MIN_CATEGORY_INDEX, ret);
                }
                editor.putInt(PREF_KEY_CATEGORY_INDEX, ret);
                editor.putString(Integer.toString(ret), category);
                editor.putInt(category, ret);
                editor.commit();
            }
        }
        return ret;
    }
    
    public String getCategoryName(int index) {
        return getPrefs().getString(Integer.toString(index),
                context.getString(R.string.iu));
    }
}
