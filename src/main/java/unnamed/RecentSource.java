package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * The apps of the recent tasks, newest first, at most 9.
 */
public class RecentSource extends SourceFactory {

    @Override
    public void prepare(Context context) {
        items = new ArrayList<QuickAccessItem>(9);
        ArrayList<LaunchableItem> apps = ((App) context.getApplicationContext()).getController().getAllApps();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(20, ActivityManager.RECENT_WITH_EXCLUDED);
        for (ActivityManager.RecentTaskInfo task : tasks) {
            if (items.size() >= 9) {
                break;
            }
            ComponentName cn = task.baseIntent != null ? task.baseIntent.getComponent() : null;
            if (cn == null) {
                continue;
            }
            for (LaunchableItem item : apps) {
                if (item.getIntent() != null && cn.equals(item.getIntent().getComponent())) {
                    items.add(new AppQuickAccessItem(item));
                    break;
                }
            }
        }
    }

    @Override
    public String getKey() {
        return "recent";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.quick_access_recent);
    }
}
