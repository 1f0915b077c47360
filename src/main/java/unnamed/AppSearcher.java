package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the installed apps whose names contain the query, for the search box's suggestions. An
 * app suggestion is searched by its name; the search view opens the app it names.
 */
public class AppSearcher {

    public static List<SuggestionItem> search(Context context, SearchEngine engine, String query) {
        List<SuggestionItem> list = new ArrayList<SuggestionItem>();
        String lower = query.toLowerCase();
        for (ResolveInfo info : queryLauncherApps(context)) {
            String label = String.valueOf(info.loadLabel(context.getPackageManager()));
            if (label.toLowerCase().contains(lower)) {
                list.add(new SuggestionItem(label));
            }
        }
        return list;
    }

    static List<ResolveInfo> queryLauncherApps(Context context) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(main, 0);
    }

    /**
     * The launch intent of the installed app named label, or null.
     */
    public static Intent findApp(Context context, String label) {
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : queryLauncherApps(context)) {
            if (String.valueOf(info.loadLabel(pm)).equalsIgnoreCase(label)) {
                return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        return null;
    }
}
