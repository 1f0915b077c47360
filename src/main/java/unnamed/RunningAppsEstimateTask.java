/*
 * Credits 180000 ms (three minutes) for each running app reported by BoostAppsLoader; e.g. four
 * apps give 720000. Setting the callback attaches the loader listener, and completion is reported
 * only when a refresh delivers the list, so this task can finish after startEstimate returns.
 */
package unnamed;

import android.content.Context;

import com.norbelor.launcher.util.runningapp.RunningApp;

import java.util.ArrayList;
import java.util.List;

public class RunningAppsEstimateTask extends EstimateTask {
    private BoostAppsLoader appLoader;
    ArrayList<RunningApp> runningApps = new ArrayList();
    private Context context;
    private final BoostAppsListener appListener = new BoostAppsListener() {
        public void onStart() {
            // A new load empties the list so apps are not counted twice.
            RunningAppsEstimateTask.this.runningApps.clear();
        }

        public void onLoaded(List<RunningApp> list) {
        }

        public void onRefreshed(List<RunningApp> list) {
            RunningAppsEstimateTask.this.runningApps.addAll(list);
            RunningAppsEstimateTask.this.callback.onTaskFinished(RunningAppsEstimateTask.this);
        }
    };

    public RunningAppsEstimateTask(Context context) {
        this.context = context;
        this.appLoader = new BoostAppsLoader(context);
    }

    public void setCallback(EstimateTaskCallback callback) {
        super.setCallback(callback);
        this.appLoader.setListener(this.appListener);
    }

    /**
     * Dismissal shows the shared AdBoostPopup.
     */
    public void onDismiss() {
        AdBoostPopup.getInstance(this.context).show(this.context);
    }

    public long getEstimateMillis() {
        return 180000L * this.runningApps.size();
    }
}
