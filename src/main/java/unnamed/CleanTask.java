package unnamed;

/**
 * Runnable that records a message token before running.
 */
public abstract class CleanTask implements Runnable {
	protected long token;
	
	/**
	 * 
	 * @param token msg token
	 */
	public void start(long token) {
		this.token = token;
		// Runs synchronously on the caller's thread.
		run();
	}
}
