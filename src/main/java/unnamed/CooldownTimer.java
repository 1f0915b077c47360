package unnamed;

import android.os.SystemClock;

/**
 * Lets an action through at most once per period: isReady is true when the period has passed
 * since the last time it was true, and starts the next period.
 */
public class CooldownTimer {
	private final long period;
	private long lastTime = -1;

	public CooldownTimer(long period) {
		this.period = period;
	}

	public synchronized boolean isReady() {
		long now = SystemClock.elapsedRealtime();
		if (lastTime >= 0 && now - lastTime < period) {
			return false;
		}
		lastTime = now;
		return true;
	}
}
