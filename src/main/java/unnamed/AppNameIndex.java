package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The words searched before, newest first and at most ten, kept in the "search" preferences one
 * per line. The search box offers them as history rows.
 */
public class AppNameIndex {
    static final int MAX_HISTORY = 10;

    public static List<String> getAppNames(Context context) {
        String stored = PreferenceHelper.getString(context, "search", "search_history", "");
        List<String> names = new ArrayList<String>();
        if (!TextUtils.isEmpty(stored)) {
            names.addAll(Arrays.asList(stored.split("\n")));
        }
        return names;
    }

    public static void addSearchHistory(Context context, String query) {
        List<String> names = getAppNames(context);
        names.remove(query);
        names.add(0, query);
        while (names.size() > MAX_HISTORY) {
            names.remove(names.size() - 1);
        }
        save(context, names);
    }

    public static void removeSearchHistory(Context context, String query) {
        List<String> names = getAppNames(context);
        names.remove(query);
        save(context, names);
    }

    private static void save(Context context, List<String> names) {
        PreferenceHelper.putString(context, "search", "search_history", TextUtils.join("\n", names));
    }
}
