package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The category of each app package, used to group apps into smart folders. A package keeps the
 * category it was first given; one never seen takes the category its manifest declares
 * (ApplicationInfo.category, mapped by MANIFEST_CATEGORIES), or none (-1). Folder titles come from
 * R.array.t and their keys from R.array.u, by category index (3 is music, 6 tools); a server alias
 * replaces a title.
 */
public class CategoryStore {
    private static CategoryStore instance;

    /**
     * Category index of each ApplicationInfo.category value, game (0) to accessibility (8).
     */
    private static final int[] MANIFEST_CATEGORIES = {0, 3, 1, 2, 4, 5, 7, 6, 8};

    private final Context context;
    private final SharedPreferences prefs;

    private CategoryStore(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("category_store", Context.MODE_PRIVATE);
    }

    public static synchronized CategoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new CategoryStore(context);
        }
        return instance;
    }

    public int getCategoryIndex(Intent intent) {
        ComponentName component = intent == null ? null : intent.getComponent();
        String packageName = component != null ? component.getPackageName() : (intent == null ? null : intent.getPackage());
        if (packageName == null) {
            return -1;
        }
        if (prefs.contains("pkg_" + packageName)) {
            return prefs.getInt("pkg_" + packageName, -1);
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.category >= 0 && info.category < MANIFEST_CATEGORIES.length ? MANIFEST_CATEGORIES[info.category] : -1;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * Gives each app its category as its sequence id; with save set, the categories are stored.
     */
    public void assignCategories(List<AppShortcutItem> apps, boolean save) {
        for (AppShortcutItem app : apps) {
            app.setSequenceId(getCategoryIndex(app.intent));
        }
        if (save) {
            saveCategories(apps);
        }
    }

    public void saveCategories(List<AppShortcutItem> apps) {
        SharedPreferences.Editor editor = prefs.edit();
        for (AppShortcutItem app : apps) {
            ComponentName component = app.getComponentName();
            if (component != null) {
                editor.putInt("pkg_" + component.getPackageName(), app.getCount());
            }
        }
        editor.apply();
    }

    public void removePackage(String packageName) {
        prefs.edit().remove("pkg_" + packageName).apply();
    }

    /** Keeps the server's folder name of a category (an index of the category arrays), as getNameKey reads it. */
    public void setCategoryAlias(int category, String alias) {
        String[] keys = context.getResources().getStringArray(R.array.u);
        String key = "alias_" + (category >= 0 && category < keys.length ? keys[category] : String.valueOf(category));
        if (alias == null || alias.length() == 0) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, alias).apply();
        }
    }

    /**
     * The folder title and key of a category; outside the arrays, the default folder name.
     */
    public ShortcutNameKey getNameKey(int index) {
        String[] titles = context.getResources().getStringArray(R.array.t);
        String[] keys = context.getResources().getStringArray(R.array.u);
        if (index < 0 || index >= titles.length || index >= keys.length) {
            return new ShortcutNameKey(context.getString(R.string.iu), "folder_name");
        }
        String alias = prefs.getString("alias_" + keys[index], null);
        return new ShortcutNameKey(alias != null ? alias : titles[index], keys[index]);
    }
}
