/*
 * Background task that walks every installed package and passes each one not in excludedPackages
 * to RunningAppCleaner.killIfAllowed. Subclasses supply onPrepare, called from onPreExecute before
 * the scan, and onFinish, called from onPostExecute after it. startScan runs the task on a
 * single-thread executor of its own.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class PackageScanTask extends BackgroundTask<Context, Integer, Context> {
    /**
     * Synchronized set, read from the background thread once per package.
     */
    Set<String> excludedPackages = Collections.synchronizedSet(new HashSet<String>());

    public PackageScanTask() {
        super();
        
        excludedPackages.clear();
    }

    @Override
    protected Context doInBackground(final Context... params) {
        try {
            Context context = params[0];
            
            PackageManager packageManager = context.getPackageManager();
            ActivityManager activityManager = (ActivityManager) context.getSystemService
                    (Context.ACTIVITY_SERVICE);
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            int size = packages.size();
    
            // Home package names are looked up only when this launcher is the default; otherwise
            // null is passed on.
            List<String> homePackages = null;
            if(RunningAppCleaner.isLauncherDefault(context)){
                homePackages = LauncherUtils.getHomePackageNames(context);
            }
            for (int i = 0; i < size; i++) {
                // A failure for one package is logged and the loop goes on to the next.
                try {
                    PackageInfo packageInfo = packages.get(i);
                    String packageName = packageInfo.packageName;
                    
                    if(isExcluded(packageName)){
                        continue;
                    }
                    
                    RunningAppCleaner.killIfAllowed(context, activityManager, packageInfo, homePackages, packageName, true);
                } catch (Exception e) {
                    LauncherUtils.logError(e);
                }
            }
        } catch (Throwable e) {
            LauncherUtils.logError(e);
        }
        
        // The returned context goes to onPostExecute, which calls onFinish.
        return params[0];
    }
    
    private boolean isExcluded(final String packageName){
        return excludedPackages.contains(packageName);
    }
    
    @Override
    protected void onPostExecute(final Context result) {
        super.onPostExecute(result);

        onFinish();
    }

    @Override
    protected void onPreExecute() {
        onPrepare();
        
        super.onPreExecute();
    }
    
    public void startScan(final Context context) {
        // Calling shutdown right after submitting lets the queued scan finish and then lets the
        // thread end, so each scan gets a new thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        this.executeOnExecutor(executor, context);
        executor.shutdown();
    }
    
    public abstract void onPrepare();

    public abstract void onFinish();
}
