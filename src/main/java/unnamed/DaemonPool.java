/*
 * Spreads posted requests over a small set of daemon worker threads, keeping a shared backlog for
 * work that no idle thread accepts. postNamed first offers a new runner to each idle thread in
 * turn. If none accepts it, the runner goes onto the backlog, which is trimmed when a size limit
 * is set. Workers pull from the backlog through dispatchToThread, both while waiting for work and
 * after finishing each runner. The backlog list is also the lock for every access to it. After
 * shutdown both lists are null and the pool cannot be reused.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class DaemonPool implements RunnerProvider {
    //inited.
    public static final byte RUNNER_STATE_INITED = 0;
    //in the queue.
    public static final byte RUNNER_STATE_INQUEUE = 1;
    //it is running.
    public static final byte RUNNER_STATE_RUNNING = 2;
    //it is finished.
    public static final byte RUNNER_STATE_FINISHED = 3;
    //post failed.
    public static final byte RUNNER_STATE_POST_FAIL = 4;

    /**
     * Worker threads, created once in the constructor and emptied by shutdown.
     */
    private ArrayList<DaemonThread> threads;
    /**
     * Backlog of runners waiting for a thread, oldest first. It is also the monitor held for every
     * read and change of the list.
     */
    private ArrayList<PoolRunner> runners;
    private static final int MAX_THREAD_NUM = 4;
    /**
     * Backlog limit. A negative value means no limit, and setMaxLoopNum raises 0 to 2 up to 3.
     */
    private int maxLoopNum = 12;

    public DaemonPool() {
        // Two threads and no backlog limit, since -1 stays negative.
        this(2, -1);
    }

    public DaemonPool(int maxThreadNum, int maxLoopNum) {
        setMaxLoopNum(maxLoopNum);
        // Thread count is clamped to 1..4: a request for 7 gives 4, and one for 0 gives 1.
        final int maxNum = maxThreadNum > MAX_THREAD_NUM ? MAX_THREAD_NUM : maxThreadNum;
        final int threadNum = maxNum < 1 ? 1 : maxNum;
        if(AppPaths2.debugEnabled) {
            Logger2.debug("loop", "***** create Thread pool:");
            Logger2.debug("loop", "*   Thread num:" + threadNum);
            Logger2.debug("loop", "*     loop num:" + maxLoopNum);
        }
        this.threads = new ArrayList<DaemonThread>(threadNum);
        if(this.maxLoopNum > 0) {
            // Initial capacity is twice the limit, e.g. 12 gives 24.
            int loopNum = this.maxLoopNum << 1;
            this.runners = new ArrayList(loopNum);
        } else {
            this.runners = new ArrayList();
        }
        startThreads(threadNum);
    }

    /**
     *
     * 设置最大循环次数
     *
     * @param maxLoopNum
     */
    public void setMaxLoopNum(int maxLoopNum) {
        this.maxLoopNum = maxLoopNum;
        // Only 0, 1 and 2 are raised to 3. Negatives pass through unchanged and turn the limit
        // off, e.g. -1 stays -1.
        if(this.maxLoopNum < 3 && this.maxLoopNum >= 0) {
            this.maxLoopNum = 3;
        }
    }

    @Override
    public int getRunnerCount() {
        // Read without the backlog lock. DaemonThread uses it only as a hint before asking for a
        // dispatch.
        return runners.size();
    }

    private void startThreads(int threadNum) {
        for (int i=0; i<threadNum; i++) {
            this.threads.add(new DaemonThread(this));
        }
    }

    /**
     * add a request.
     */
    public PoolRunner post(FadeRequest feedReq, FadeCallback feedHandler) {
        return postNamed(feedReq, null, feedHandler);
    }

    /**
     * add a request.
     * name is a identity.
     */
    public PoolRunner postNamed(FadeRequest feedReq, String name, FadeCallback feedHandler) {
        NullLog.log("DaemonRunner post");
        PoolRunner runner = null;
        try {
            runner = new PoolRunner();
            runner.callback = feedHandler;
            runner.request = feedReq;
            runner.name = name;

            // Idle checks and offers run under the backlog lock, so they do not interleave with
            // another post or a dispatch.
            synchronized (this.runners) {

                final int num = this.threads.size();
                for (int i = 0; i < num; ++i) {
                    final DaemonThread thread = this.threads.get(i);
                    // Busy threads are skipped. A refused offer marks the runner POST_FAIL, so if
                    // it lands in the backlog it is one the trim below may drop.
                    if (!thread.isIdle()) {
                        continue;
                    } else {
                        // A runner that a full queue refuses tries the next idle thread, then the
                        // backlog.
                        if (thread.offerRunner(runner)) {
                            return runner;
                        }
                    }
                } // for
            }

            synchronized (this.runners) {
                //if too runnable num,filter it.
                if(this.maxLoopNum > 0 && this.runners.size() >= this.maxLoopNum) {
                    if (AppPaths2.debugEnabled) {
                        Logger2.warn("loop", ">>>> DaemonPool is up max runners,so remove the first one before insert a new one.");
                        Logger2.warn("loop", ">>>> DaemonPool mMaxLoopNum:" + this.maxLoopNum);
                        Logger2.warn("loop", ">>>> DaemonPool try to clear invalid run");
                    }

                    PoolRunner r = null;
                    ArrayList<PoolRunner> invalidList = new ArrayList<>();
                    Iterator<PoolRunner> iterator = this.runners.iterator();
                    while(iterator.hasNext()) {
                        r = iterator.next();
                        if(r.state == RUNNER_STATE_INQUEUE
                           || r.state == RUNNER_STATE_RUNNING) {
                            continue;
                        }
                        if (AppPaths2.debugEnabled) {
                            Logger2.warn("loop", ">>>> DaemonPool remove the run:" + r.name);
                        }
                        invalidList.add(r);
                        break;
                    }
                    if(invalidList.size() > 0) {
                        this.runners.removeAll(invalidList);
                    }
                }

                // Backlog entries keep state INITED, or POST_FAIL after a refused offer, until a
                // thread takes them.
                this.runners.add(runner);

            } // synchronized.
        } // try.
        catch (Exception ex) {
            ex.printStackTrace();
            // Any failure yields null instead of a runner. This includes a post after shutdown,
            // when the backlog is null.
            return null;
        }
        return runner;
    }

    @Override
    public boolean dispatchToThread(DaemonThread thread) {
        // The backlog is null only after shutdown, and then no work is handed out.
        if (null != this.runners) {
            PoolRunner runner = null;
            synchronized (this.runners) {
                if (runners.size() > 0) {
                    // The head is removed under the lock but offered outside it, so the backlog
                    // lock is not held while the thread's own locks are taken.
                    runner = runners.remove(0);
                }
            }
            if (null != runner) {
                // If the thread's queue refuses the runner, it goes back to the front of the
                // backlog.
                if (thread.offerRunner(runner)) {
                    return true;
                }
                synchronized (this.runners) {
                    // A refused runner goes back to the front, so it keeps its place ahead of
                    // later posts.
                    runners.add(0, runner);
                }
            }
        }
        // Returns false when the backlog is empty or the thread refused, which tells the caller to
        // wait instead of polling again.
        return false;
    }

    /**
     * remove a request to control the max size of the queue.
     */
    public void removeRunner(PoolRunner runner) {
        if (null != this.runners) {
            synchronized (this.runners) {
                if (runners.size() > 0) {
                    // Removal goes by identity, since PoolRunner defines no equals. A runner that
                    // is not in the list leaves it unchanged.
                    runners.remove(runner);
                }
            }
        }
    }

    /**
     * clear the pending requests and stop all threads.
     */
    public void shutdown() {
        synchronized (this.runners) {
            this.runners.clear();
        }
        this.runners = null;

        synchronized (this.threads) {
            for (int i = 0; i < this.threads.size(); i++) {
                try {
                    // Each stop is guarded on its own, so one thread that throws does not keep the
                    // others from being stopped.
                    this.threads.get(i).stop();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            this.threads.clear();
        }
        this.threads = null;
    }

}
