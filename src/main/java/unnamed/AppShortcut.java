/*
 * Builds launchable entries from activities that answer the create-shortcut intent.
 * loadAppShortcuts queries the package manager, sorts the matches by display label, skips one
 * hard-coded package and wraps each remaining ResolveInfo in an AppShortcut. The constructor
 * copies the label, the icon and an explicit component intent.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppShortcut extends AppShortcutItem {
    public AppShortcut(Context context, PackageManager pm, ResolveInfo resolveInfo) {
        title = resolveInfo.loadLabel(pm).toString();
        Bitmap iconBmp = BitmapUtils.drawableToNewBitmap(resolveInfo.loadIcon(pm));
        // iconHolder is assigned only when the converted bitmap passes the usability check;
        // otherwise the constructor leaves it unassigned.
        if (BitmapUtils.isBitmapUsable(iconBmp)) {
            iconHolder = new IconHolder(iconBmp);
        }
        intent = new Intent();
        // The intent names the exact package and activity class and sets no action, so it targets
        // only the resolved activity.
        intent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
    }

    public static List<AppShortcut> loadAppShortcuts(Context context) {
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        List<AppShortcut> shortcuts = new ArrayList<AppShortcut>();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> shortcutActivities = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        // An empty query result skips the sort and returns an empty list.
        if (!shortcutActivities.isEmpty()) {
            Collections.sort(shortcutActivities, new ResolveInfo.DisplayNameComparator(pm));
            for (ResolveInfo info : shortcutActivities) {
                // Activities from this one hard-coded package name are left out of the result.
                if (!"launcher.samsung.galaxy.s7.edge.s8.theme".equals(info.activityInfo.applicationInfo.packageName)) {
                    shortcuts.add(new AppShortcut(context, pm, info));
                }
            }
        }
        return shortcuts;
    }
}
