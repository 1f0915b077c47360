/*
 * Runs tasks in order on the looper of the thread that created the queue. A task posted through
 * post waits until the message queue goes idle, while any other task runs on the next handler
 * message. Only the head of the list is scheduled, and each finished task schedules the next.
 */
package unnamed;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class IdleTaskQueue {

    private MessageQueue messageQueue;
    private IdleTaskHandler handler;

    LinkedList<Runnable> tasks;

    public IdleTaskQueue() {
        tasks = new LinkedList<Runnable>();
        messageQueue = Looper.myQueue();
        handler = new IdleTaskHandler(this);
    }

    public void enqueue(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
            // A size of 1 means nothing is scheduled yet, so this starts the chain. Otherwise the
            // finishing task schedules the new one.
            if (tasks.size() == 1) {
                processNext();
            }
        }
    }

    public void post(Runnable task) {
        enqueue(new IdleRunnable(this, task));
    }

    // Idle tasks wait until the message queue is idle; others run on the next handler message.
    void processNext() {
        if (tasks.size() > 0) {
            Runnable r = tasks.getFirst();
            if (r instanceof IdleRunnable) {
                messageQueue.addIdleHandler(handler);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }
}
