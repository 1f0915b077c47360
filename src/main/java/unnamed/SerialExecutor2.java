/*
 * Runs submitted runnables one after another on AsyncTask2's thread pool. Each runnable is wrapped
 * so that the next queued one is scheduled when it ends, even if it throws. active holds the
 * runnable handed to the pool and becomes null when the queue empties, which is when execute
 * starts the chain itself.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@SuppressLint("NewApi")
class SerialExecutor2 implements Executor {
    final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    Runnable active;

    @Override
    public synchronized void execute(final Runnable runnable) {
        tasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    scheduleNext();
                }
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            AsyncTask2.THREAD_POOL_EXECUTOR.execute(active);
        }
    }
}
