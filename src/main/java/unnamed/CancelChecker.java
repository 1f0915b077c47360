package unnamed;

/**
 * Asked during a long clean whether it should stop.
 */
public interface CancelChecker {
	boolean isCancelled();
}
