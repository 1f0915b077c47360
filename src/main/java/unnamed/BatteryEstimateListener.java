/*
 * Receives the total extra battery time, in milliseconds, from BatteryTimeEstimator.
 */
package unnamed;

public interface BatteryEstimateListener {
    void onEstimated(long j);
}
