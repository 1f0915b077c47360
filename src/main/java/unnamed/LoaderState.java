package unnamed;

/**
 * State of a loader's worker: shut down or not, its thread count and when it last shut down.
 */
public interface LoaderState {
	boolean isShutdown();

	int getThreadCount();

	long getShutdownTime();
}
