package unnamed;

/**
 * Pairs a long timestamp with an integer count.
 */
public interface Timestamped {
	long getTimestamp();

	int getCount();
}
