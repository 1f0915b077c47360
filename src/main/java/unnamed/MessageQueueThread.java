/*
 * Worker thread that runs posted Runnables one at a time in FIFO order and waits on the queue when
 * it is empty. quit sets the stop flag and wakes the thread, which exits after the item in
 * progress and drops whatever is still queued.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class MessageQueueThread extends Thread {
	Queue<Runnable> queue = new LinkedList();
	private boolean stopped = false;

	MessageQueueThread() {
	}

	public void quit() {
		synchronized (queue) {
			stopped = true;
			queue.notify();
		}
	}

	public void post(Runnable runnable) {
		synchronized (queue) {
			// a runnable that is already queued is not added again
			Iterator<Runnable> iterator = queue.iterator();

			Runnable r;
			do {
				if (!iterator.hasNext()) {
					queue.add(runnable);
					queue.notifyAll();
					return;
				}

				r = iterator.next();
			} while (r != runnable);
		}
	}

	@Override
	public void run() {
		while (!stopped) {
			Runnable item = null;
			synchronized (queue) {
				if (!queue.isEmpty()) {
					item = queue.poll();
				} else if (!stopped) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			if (item != null) {
				try {
					// An exception from one task is swallowed, so the loop keeps running.
					item.run();
				} catch (Exception e) {
				}
			}
		}
	}
}
