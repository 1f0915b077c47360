/*
 * Notified by an estimate task once its getEstimateMillis value is ready.
 */
package unnamed;

public interface EstimateTaskCallback {
    void onTaskFinished(EstimateTask estimateTask);
}
