/*
 * Wraps a task so that IdleTaskQueue recognizes it and runs it only when the looper's message
 * queue is idle.
 */
package unnamed;

class IdleRunnable implements Runnable {

    Runnable task;
    final IdleTaskQueue queue;

    IdleRunnable(IdleTaskQueue queue, Runnable task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
