/*
 * Always credits 300000 ms (five minutes) and reports completion as soon as its callback is set.
 */
package unnamed;

public class FixedEstimateTask extends EstimateTask {
    public void setCallback(EstimateTaskCallback callback) {
        super.setCallback(callback);
        this.callback.onTaskFinished(this);
    }

    public long getEstimateMillis() {
        return 300000;
    }
}
