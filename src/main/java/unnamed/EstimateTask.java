/*
 * Base for estimate tasks; subclasses start their work in setCallback and report through callback.
 */
package unnamed;

public abstract class EstimateTask {
    protected EstimateTaskCallback callback;

    public abstract long getEstimateMillis();

    public void onDismiss() {
    }

    public void setCallback(EstimateTaskCallback callback) {
        this.callback = callback;
    }
}
