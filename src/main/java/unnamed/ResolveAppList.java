/*
 * Builds the two-entry list shown in the open-with dialog. The first entry is the resolved app,
 * with its label, icon and a component name from its package and activity. The second is a
 * built-in entry with a label and icon from resources and no component name. ResolveClickListener
 * tells the two apart only by whether componentName is null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

final class ResolveAppList extends AppListBase {
    final ResolveInfo info;
    final PackageManager manager;
    final Context uiContext;

    ResolveAppList(Context context, ResolveInfo info, PackageManager manager, Context uiContext) {
        super(context);
        this.info = info;
        this.manager = manager;
        this.uiContext = uiContext;
        final AppItem3 appItem = new AppItem3(this);
        appItem.label = info.loadLabel(manager);
        appItem.icon = info.loadIcon(manager);
        appItem.componentName = new ComponentName(
                info.activityInfo.applicationInfo.packageName,
                info.activityInfo.name);
        items.add(appItem);

        // This entry is left without a component name, and that is what sends a tap on it to the
        // web view.
        AppItem3 item = new AppItem3(this);
        item.label = uiContext.getString(R.string.ru);
        item.icon = uiContext.getResources().getDrawable(R.drawable.nk);
        items.add(item);
    }
}
