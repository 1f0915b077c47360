/*
 * Delayed step of the boost progress loop: it ticks the listener again with true and index 0.
 */
package unnamed;

class BoostRetryRunnable implements Runnable {

	final BoostProgressRunnable task;

	BoostRetryRunnable(BoostProgressRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.listener.onProgressTick(true, 0);
	}
}
