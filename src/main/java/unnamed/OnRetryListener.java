package unnamed;

/**
 * The retry button listener of a loading view, under the name the fragments use (a
 * RetryListener).
 */
public interface OnRetryListener extends RetryListener {
}
