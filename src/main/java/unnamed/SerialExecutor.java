/*
 * Keeps at most one of its tasks on threadPool at a time. Each task is wrapped so that finishing,
 * even by throwing, calls scheduleNext, and active is null only while nothing runs.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Runs queued tasks one after another on the shared thread pool
class SerialExecutor implements Executor {
    final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    Runnable active;

    public synchronized void execute(final Runnable task) {
        this.tasks.offer(new Runnable() {
            public void run() {
                try {
                    task.run();
                } finally {
                    scheduleNext();
                }

            }
        });
        if(active == null) {
            scheduleNext();
        }

    }

    protected synchronized void scheduleNext() {
        // Both methods lock this executor, so a finishing task and a new submission cannot start
        // two tasks together.
        if((active = tasks.poll()) != null) {
            ScreenEditGalleryTab.threadPool.execute(active);
        }

    }
}
