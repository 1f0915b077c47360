package unnamed;

/** 一个选项 */
public class LockTimeOption {
	final LockManager owner;
	/** 选项标签 */
	String label;
	/**
	 * Milliseconds; -1 means the unlock never expires by time.
	 */
	long duration;

	public LockTimeOption(LockManager owner, String label, long duration) {
		this.owner = owner;
		this.label = label;
		this.duration = duration;
	}
}
