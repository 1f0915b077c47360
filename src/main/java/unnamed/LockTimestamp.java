package unnamed;

/**
 * Holds one elapsedRealtime reading, added by LockManager.addRecord.
 */
public class LockTimestamp {

	private long timestamp;

	public LockTimestamp(long timestamp) {
		super();
		this.timestamp = timestamp;
	}
}
