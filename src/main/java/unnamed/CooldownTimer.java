package unnamed;

import android.os.SystemClock;

/**
 * A cooldown: after startCooldown, isReady is false until the period has passed. Before the first
 * start it is ready.
 */
public class CooldownTimer {
	private final long period;
	private long startTime = -1;

	public CooldownTimer(long period) {
		this.period = period;
	}

	public synchronized void startCooldown() {
		startTime = SystemClock.elapsedRealtime();
	}

	public synchronized boolean isReady() {
		return startTime < 0 || SystemClock.elapsedRealtime() - startTime >= period;
	}
}
