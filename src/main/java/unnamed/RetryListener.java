/*
 * Callback run when the user asks to retry a failed load.
 */
package unnamed;

public interface RetryListener {
    void onRetry();
}
