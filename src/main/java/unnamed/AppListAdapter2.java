/*
 * Builds app list items from resolved activities: each ResolveInfo's label and icon are loaded
 * through the PackageManager, and its package and activity class name form the component name,
 * appended to items in input order.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class AppListAdapter2 extends AppListBase {

	public AppListAdapter2(Context context, List<ResolveInfo> apps) {
		super(context);
		PackageManager manager = context.getPackageManager();
		for (ResolveInfo info : apps) {
			AppItem3 item = new AppItem3(this);
			item.label = info.loadLabel(manager);
			item.icon = info.loadIcon(manager);
			item.componentName = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
			items.add(item);
		}
	}

}
