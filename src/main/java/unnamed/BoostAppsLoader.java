/*
 * Loads running apps in the background and forwards the results to one listener. Setting a
 * listener drives the whole cycle: it calls onStart, reloads the whitelist into a shared
 * package-name set, then starts a fresh load that cancels any earlier one.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.norbelor.launcher.features.boostplus.BoostActivity;
import com.norbelor.launcher.util.runningapp.RunningApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BoostAppsLoader {

    private final Context context;
    /**
     * Passed to BoostActivity.loadWhitelist and then to each BaseAppsLoader; the same instance is
     * reused across reloads.
     */
    private final HashSet<String> pkgNames = new HashSet<String>();
    private BackgroundTask<Context, List<RunningApp>, List<RunningApp>> loadTask;
    BoostAppsListener listener;

    public BoostAppsLoader(Context context) {
        this.context = context;
    }

    public void setListener(BoostAppsListener listener) {
        this.listener = listener;
        if (this.listener != null) this.listener.onStart();
        applyBoostWhitelist();
        startLoading();
    }

    private void applyBoostWhitelist() {
        BoostActivity.loadWhitelist(context, pkgNames);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startLoading() {
        // Cancels the previous task before replacing the reference, so at most one task is
        // tracked.
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new BaseAppsLoader(pkgNames) {

            @Override
            protected void onLoaded(ArrayList<RunningApp> apps) {
                // Reads the listener field at callback time, so while it is null the results are
                // dropped.
                if (listener != null) listener.onLoaded(apps);
            }

            @Override
            protected void onRefreshed(List<RunningApp> apps) {
                if (listener != null) listener.onRefreshed(apps);
            }

        };
        loadTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, context);
    }

}
