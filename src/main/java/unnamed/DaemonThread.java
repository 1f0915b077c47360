/*
 * Runs one worker thread that executes PoolRunner callbacks one at a time. It takes them from its
 * own bounded queue and, when that is empty, asks its RunnerProvider to hand over backlog work
 * through offerRunner. Between runners the worker waits on the queue's monitor, which offerRunner
 * and stop notify. workState tells the pool whether this worker is idle and may be offered work.
 * stop ends the loop, drops the queue and waits briefly for the thread to exit.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class DaemonThread {
    /**
     * Only INITED means idle; any other value means busy.
     */
    private byte                        workState;
    private RunnerProvider              provider;
    private BlockingQueue<PoolRunner>   taskQueue;
    private Thread                      thread;
    private boolean                     stopped;
    private String						threadName;

    public DaemonThread() {
        // A fair queue of 10. offerRunner's non-blocking offer fails once 10 runners are waiting.
        this.taskQueue = new ArrayBlockingQueue<PoolRunner>(10, true);
        this.stopped = false;

        this.thread = new Thread() {
            @Override
            public void run() {
                runLoop ();
            }
        };

        setWorkState(DaemonPool.RUNNER_STATE_INITED);
        this.thread.setName("DaemonThread-" + System.currentTimeMillis() + "-" + thread.getId());

        this.thread.setDaemon(true);
        // The thread starts before the provider is set, but the loop reads provider afresh on
        // every pass.
        this.thread.start();
        this.threadName = this.thread.getName();
    }

    public DaemonThread(RunnerProvider provider) {
        this();
        setProvider (provider);
    }

    /**
     * Blocks until a runner arrives or the thread stops. The thread's own queue is checked first,
     * then the provider, whose dispatch hands work back through offerRunner.
     */
    private PoolRunner takeNextRunner() {
        PoolRunner runner = null;
        BlockingQueue<PoolRunner> queue = this.taskQueue;
        if (queue == null) {
            return null;
        }

        while (!this.stopped) {
            if (queue.size() != 0) {
                runner = queue.poll();
                if (runner != null) {
                    break;
                }
            }

            try {
                // Dispatch puts a backlog runner into this queue through offerRunner, so continue
                // goes back to the poll above.
                if (this.provider != null && this.provider.getRunnerCount() > 0) {
                    if (this.provider.dispatchToThread (this)) {
                        continue;
                    }
                }

                // Emptiness and stopped are rechecked under the queue lock that offerRunner and
                // stop hold when they notify. A notify arriving between the checks above and the
                // wait is therefore not lost.
                synchronized (queue) {
                    if (queue.isEmpty() && !this.stopped) {
                        // Marked idle just before sleeping, so the pool sees this worker as free
                        // to take an offer.
                        this.setWorkState(DaemonPool.RUNNER_STATE_INITED);
                        queue.wait();
                    }
                }
            } catch (Exception e) {
                // Failures here, including an interrupted wait, are logged and the loop carries
                // on.
                e.printStackTrace();
                Logger2.error("DaemoThread has a serious Exception in nextRunner()");
                Logger2.exception(e);
            }
        }

        if (this.stopped) {
            // A runner polled after stop is discarded.
            runner = null;
        }

        return runner;
    }

    final void runLoop () {

        while (!this.stopped) {
            PoolRunner run = takeNextRunner();
            // Null comes back after stop or once the queue is gone. The short sleep keeps the loop
            // from spinning until stopped is seen.
            if(run == null || run.callback == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            // busy
            this.setWorkState((byte) 1);
            run.state = DaemonPool.RUNNER_STATE_RUNNING;
            try {
                if(AppPaths2.debugEnabled) {
                    Logger2.debug("Sam", "***** Running Thread's name: " + this.threadName);
                }

                // Throwable is caught so that a failing callback, even one throwing an Error, does
                // not end the worker.
                run.callback.onFade(run.request);
            } catch(Throwable t) {
                t.printStackTrace();
                Logger2.error("DaemoThread run has a serious exc:");
                Logger2.error("DaemoThread run.name:" + run.name);
                Logger2.exception(t);
            } finally {
                // The finished runner drops its request and callback. The worker then marks itself
                // idle and pulls the next backlog runner, if there is one.
                run.state = DaemonPool.RUNNER_STATE_FINISHED;

                run.request = null;
                run.callback = null;

                this.setWorkState(DaemonPool.RUNNER_STATE_INITED);
                if(this.provider != null) {
                    try {
                        this.provider.dispatchToThread(this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        } // loop

        if(taskQueue !=null){
            taskQueue.clear();
        }

    }

    private void setWorkState(byte state) {
        this.workState = state;
    }

    protected boolean isIdle() {
        return (this.workState == DaemonPool.RUNNER_STATE_INITED);
    }

    protected void setProvider (RunnerProvider provider) {
        this.provider = provider;
    }

    /**
     * Locks this worker, then the queue. A full queue returns false and sets POST_FAIL, and a
     * stopped worker returns false without touching the state. The notifyAll wakes a worker
     * waiting in takeNextRunner.
     */
    protected synchronized boolean offerRunner(PoolRunner runner) {
        try {
            boolean ok = false;
            synchronized (this.taskQueue) {
                if(!this.stopped){
                    ok = this.taskQueue.offer(runner);
                    runner.state = ok ? DaemonPool.RUNNER_STATE_INQUEUE : DaemonPool.RUNNER_STATE_POST_FAIL;
                    this.taskQueue.notifyAll();
                    return ok;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.error("DaemoThread has a serious Exception in postRunner()");
            Logger2.error("DaemoThread run.name:" + runner.name);
            Logger2.exception(e);
        }

        return false;
    }

    protected synchronized void stop () {
        if(AppPaths2.debugEnabled) {
            Logger2.debug("Sam", "***** stop Thread name: " + this.threadName);
        }

        // Clearing the provider first stops the loop from pulling more backlog work.
        setProvider((RunnerProvider)null);

        this.stopped = true;

        synchronized (this.taskQueue) {
            // Wakes a worker waiting on the queue so that it sees stopped.
            this.taskQueue.notifyAll();
        }

        if (this.thread == null) {
            return;
        }

        try {
            taskQueue.clear();
            // takeNextRunner holds its own reference to the queue, so a poll already under way
            // keeps working. Its next call returns null.
            taskQueue = null;
            // Waits at most 100 ms, so the worker may still be inside a callback when stop
            // returns.
            this.thread.join(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        this.thread = null;
        if(AppPaths2.debugEnabled) {
            Logger2.debug("Sam", "***** stoped Thread name: " + this.threadName);
        }
    }

}
