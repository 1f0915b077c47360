/*
 * Runs queued tasks one at a time on the looper thread, both as a Handler message target and as an
 * idle handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

class IdleTaskHandler extends Handler implements MessageQueue.IdleHandler {

    final IdleTaskQueue queue;

    IdleTaskHandler(IdleTaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public void handleMessage(Message msg) {
        Runnable runnable = null;
        synchronized (queue.tasks) {
            if (queue.tasks.size() == 0) {
                return;
            }
            runnable = queue.tasks.removeFirst();
        }

        // The task runs outside the lock, so enqueue calls from other threads do not wait for it.
        runnable.run();

        synchronized (queue.tasks) {
            queue.processNext();
        }
    }

    @Override
    public boolean queueIdle() {
        handleMessage(null);
        // Returning false removes this idle handler after one task; processNext adds it back for
        // the next idle task.
        return false;
    }
}
