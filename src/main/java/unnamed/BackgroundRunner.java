/*
 * Runs posted tasks one after another, in post order, on one shared background thread started when
 * the class loads.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundRunner {
	private final static HandlerThread handlerThread = new HandlerThread("launcher-daemon");
	private final static Handler handler;

	static {
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	public static void postTask(Runnable task) {
		handler.post(task);
	}
}
