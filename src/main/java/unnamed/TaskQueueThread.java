/*
 * Runs queued Runnables one at a time on its own thread and waits on the queue's monitor while the
 * queue is empty; exceptions from tasks are swallowed.
 */
package unnamed;

import java.util.LinkedList;
import java.util.Queue;

class TaskQueueThread extends Thread {
	
	Queue<Runnable> tasks = new LinkedList<Runnable>();
	private boolean stopped = false;
	
	public void shutdown() {
		this.stopped = true;
		synchronized(tasks) {
			tasks.notify();
		}
	}
	
	/**
	 * A task that is the same object as one still queued is ignored.
	 */
	public void enqueue(Runnable task) {
		synchronized(tasks) {
			for(Runnable r : tasks) {
				if (r == task) return;
			}
			tasks.add(task);
			tasks.notifyAll();
		}
	}

	@Override
	public void run() {
		for(;;) {
			Runnable task = null;
			synchronized(tasks) {
				if (stopped) break;
				if (this.tasks.isEmpty()) {
					try {
						tasks.wait();
					} catch (InterruptedException e) {}
					continue;
				}
				task = tasks.poll();
			}
			if (null != task) {
				try {
					task.run();
				} catch(Exception e) {}
			}
		}
	}

}
