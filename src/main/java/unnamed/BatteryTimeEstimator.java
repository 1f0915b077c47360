/*
 * Estimates how much extra battery time a set of estimate tasks could gain, and applies their
 * changes when dismissed. startEstimate builds four tasks and hands each the shared callback.
 * Every finished task adds its milliseconds to a static total. When the finished count matches the
 * task list, the total is scaled by percent and passed to the listener. BatteryCardView also reads
 * the static fields, so lastEstimateTime, dismissed and totalEstimate are shared across instances.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class BatteryTimeEstimator {
    public static long lastEstimateTime = 0;

    public static boolean dismissed = false;
    static long totalEstimate = 0;

    BatteryEstimateListener callback;
    private Context context;
    int finishedCount;
    int percent;

    final ArrayList<EstimateTask> tasks = new ArrayList();
    /**
     * Example: one running app (180000), adjustable brightness (900000), the fixed task (300000)
     * and paused sync (300000) sum to 1680000; with percent 50 the listener gets 840000.
     */
    private final EstimateTaskCallback taskCallback = new EstimateTaskCallback() {
        public void onTaskFinished(EstimateTask task) {
            BatteryTimeEstimator.this.finishedCount++;
            BatteryTimeEstimator.totalEstimate += task.getEstimateMillis();

            if (BatteryTimeEstimator.this.finishedCount == BatteryTimeEstimator.this.tasks.size() && BatteryTimeEstimator.this.callback != null) {
                BatteryTimeEstimator.totalEstimate = (BatteryTimeEstimator.totalEstimate * ((long) BatteryTimeEstimator.this.percent)) / 100;
                BatteryTimeEstimator.this.callback.onEstimated(BatteryTimeEstimator.totalEstimate);
            }
        }
    };

    public BatteryTimeEstimator(Context c) {
        this.context = c;
    }

    /**
     * Callback and percent are stored before the tasks get their callbacks because three tasks
     * finish inside setCallback itself. All tasks are created first, so tasks.size() is already
     * final when those synchronous finishes compare against it.
     */
    public void startEstimate(BatteryEstimateListener callback, int percent) {
        this.callback = callback;
        this.percent = percent;
        this.finishedCount = 0;
        totalEstimate = 0;
        createTasks();
        for (EstimateTask task : this.tasks) {
            task.setCallback(this.taskCallback);
        }
    }

    public void dismiss() {
        for (EstimateTask task : this.tasks) {
            task.onDismiss();
        }
        dismissed = true;
    }

    /**
     * Counts 3600 units per hour: 7200 gives "+" and the two-hour plural, 5400 gives one hour with
     * the minutes dropped, and 600 gives ten minutes; 3600, or anything below 60, leaves only "+".
     */
    public String formatDuration(long millis) {
        StringBuilder sb = new StringBuilder("+");
        if (millis > 3600) {
            int hours = (int) (millis / 3600);
            sb.append(this.context.getResources().getQuantityString(R.plurals.d, hours, hours));
        } else {
            long remainder = millis % 3600;
            if (remainder >= 60) {
                int minutes = (int) (remainder / 60);
                sb.append(this.context.getResources().getQuantityString(R.plurals.e, minutes, minutes));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the stored total only within 300000 ms (five minutes) of lastEstimateTime, and 0
     * after that.
     */
    public static long getEstimatedMillis() {
        return System.currentTimeMillis() - lastEstimateTime < 300000 ? totalEstimate : 0;
    }

    private void createTasks() {
        this.tasks.add(new RunningAppsEstimateTask(this.context));
        this.tasks.add(new BrightnessEstimateTask(this.context));
        this.tasks.add(new FixedEstimateTask());
        this.tasks.add(new SyncEstimateTask(this.context));
    }
}
