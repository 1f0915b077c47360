package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.norbelor.launcher.util.runningapp.RunningApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the apps a boost can stop: the packages of the running processes, less this app, the
 * whitelist and system apps (unless listed as killable), each with the memory its processes hold.
 * Each refresh reports the whole list, also when empty, once through onLoaded and once through
 * onRefreshed.
 */
public abstract class BaseAppsLoader extends BackgroundTask<Context, List<RunningApp>, List<RunningApp>> {
    private final Set<String> whitelist;

    public BaseAppsLoader(Set<String> whitelist) {
        this.whitelist = whitelist;
    }

    protected abstract void onLoaded(ArrayList<RunningApp> apps);

    protected abstract void onRefreshed(List<RunningApp> apps);

    @Override
    protected List<RunningApp> doInBackground(Context... params) {
        Context context = params[0];
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        Map<String, RunningApp> apps = new LinkedHashMap<String, RunningApp>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return new ArrayList<RunningApp>();
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (isCancelled()) {
                break;
            }
            long memory = 0;
            try {
                memory = am.getProcessMemoryInfo(new int[]{process.pid})[0].getTotalPss() * 1024L;
            } catch (Exception e) {
            }
            for (String pkg : process.pkgList == null ? new String[0] : process.pkgList) {
                if (pkg.equals(context.getPackageName()) || whitelist.contains(pkg)) {
                    continue;
                }
                RunningApp app = apps.get(pkg);
                if (app != null) {
                    app.memory += memory;
                    continue;
                }
                try {
                    ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && !RunningApp.killableSystemPackages.contains(pkg)) {
                        continue;
                    }
                    apps.put(pkg, new RunningApp(pkg, info.loadLabel(pm), memory));
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return new ArrayList<RunningApp>(apps.values());
    }

    @Override
    protected void onPostExecute(List<RunningApp> result) {
        onLoaded(new ArrayList<RunningApp>(result));
        onRefreshed(result);
    }
}
