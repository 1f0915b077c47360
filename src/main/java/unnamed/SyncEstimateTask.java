/*
 * Credits 300000 ms (five minutes) when LauncherPrefs reports layer support with charge locker
 * off, and turns charge locker on when dismissed. The check runs in setCallback, which reports
 * completion before returning.
 */
package unnamed;

import android.content.Context;

public class SyncEstimateTask extends EstimateTask {
    private Context context;
    private boolean syncPaused;

    public SyncEstimateTask(Context context) {
        this.context = context;
    }

    public void setCallback(EstimateTaskCallback callback) {
        boolean paused = false;
        super.setCallback(callback);
        if (LauncherPrefs.isLayerSupported(this.context)) {
            if (!LauncherPrefs.isChargeLocker(this.context)) {
                paused = true;
            }
            this.syncPaused = paused;
        } else {
            this.syncPaused = false;
        }
        this.callback.onTaskFinished(this);
    }

    public void onDismiss() {
        if (this.syncPaused) {
            LauncherPrefs.setChargeLocker(this.context, true);
        }
    }

    public long getEstimateMillis() {
        if (this.syncPaused) {
            return 300000L;
        }
        return 0;
    }
}
