/*
 * Background task for the boost screen that asks the system to kill the background processes of
 * each app in the activity's kill list. execute runs it on a new single-thread executor and shuts
 * that executor down right after submitting. Any error is logged, and the context is still
 * returned.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.norbelor.launcher.features.boostplus.BoostActivity;
import com.norbelor.launcher.util.runningapp.RunningApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KillProcessesTask extends BackgroundTask<Context, Integer, Context> {
    final BoostActivity activity;

    public KillProcessesTask(BoostActivity boostActivity) {
        this.activity = boostActivity;
    }

    @Override
    protected Context doInBackground(Context... context) {

        try{
            final Context ctx=context[0];
            final PackageManager pm=ctx.getPackageManager();
            final ActivityManager am=(ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
            pm.getInstalledPackages(0);

            // An exception stops the loop, so apps later in the list are then left alone.
            for (RunningApp runningApp : BoostActivity.getAppsToKill(activity)) {
                am.killBackgroundProcesses(runningApp.packageName);
            }
        }catch(Throwable ignore){
            LauncherUtils.logError(ignore);
        }
        return context[0];
    }

    public void execute(Context context) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executeOnExecutor(executor, new Context[]{context});
        // shutdown doesn't cancel the submitted task; it only refuses further work, so the thread
        // ends once the task is done.
        executor.shutdown();
    }

}
