/*
 * Runs a background computation once on an executor and delivers its progress and result through a
 * shared handler. executeOnExecutor stores the params in the worker callable and submits the
 * FutureTask that wraps it. The worker marks itself invoked, runs doInBackground at background
 * priority and posts its own result. When the future completes, done() posts a result only if the
 * worker never ran, which covers cancellation before start. InternalHandler then calls finish,
 * which picks onCancelledWithResult or onPostExecute from the cancelled flag and marks the task
 * FINISHED.
 */
package unnamed;

import android.os.Build;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTask2<Params, Progress, Result> {
    static final String LOG_TAG = AppConfig.LOG_TAG_PREFIX + "AsyncTask";
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAXIMUM_POOL_SIZE = 6;
    private static final int KEEP_ALIVE = 1;
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "FLockerTask #" + count.getAndIncrement());
        }
    };
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(10);
    /**
     * Keeps 3 core threads and grows to 6 only when the queue of 10 is full; extra threads end
     * after 1 idle second. When all 6 are busy and the queue is full, the oldest queued runnable
     * is dropped to admit the new one.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * From Honeycomb on, tasks run one at a time through SerialExecutor2, which hands them to the
     * pool above; earlier versions use a single dedicated thread.
     */
    public static final Executor SERIAL_EXECUTOR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new SerialExecutor2()
            : Executors.newSingleThreadExecutor(THREAD_FACTORY);
    public static final Executor FIXED_EXECUTOR = Executors.newFixedThreadPool(2, THREAD_FACTORY);
    /**
     * Handler is built in the static initialiser with no looper argument, so it binds to the
     * looper of the thread that first loads this class.
     */
    private static final InternalHandler HANDLER = new InternalHandler();
    private static volatile Executor DEFAULT_EXECUTOR = SERIAL_EXECUTOR;
    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set as soon as the worker starts; done() checks it so a result already posted by the worker
     * is not posted again.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {
        @Override
        public Result call() {
            taskInvoked.set(true);
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Posting here, on the worker thread, sends the result before the future completes;
            // postResult returns its argument, so it also becomes the future's value.
            return postResult(doInBackground(params));
        }
    };
    private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        protected void done() {
            try {
                // Reached on every completion; after a normal run taskInvoked is already true, so
                // nothing more is posted.
                postResultIfNotInvoked(get());
            } catch (InterruptedException e) {
                Logger2.logException(LOG_TAG, e);
            } catch (ExecutionException e) {
                // With throwOnError set, a failure in doInBackground is logged and null is passed
                // on as the result; otherwise the failure is rethrown on the executor thread.
                if (throwOnError) {
                    Logger2.warn(LOG_TAG, "An error occurred while executing doInBackground()", e.getCause());
                    postResultIfNotInvoked(null);
                    return;
                }
                throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                // Cancelled before the worker started: posting null still lets finish run, which
                // then calls onCancelledWithResult(null).
                postResultIfNotInvoked(null);
            }
        }
    };

    protected abstract Result doInBackground(Params... params);

    private void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        // what 1 tells InternalHandler to call finish with data[0]; the varargs constructor wraps
        // the result as a one-element array.
        Message message = HANDLER.obtainMessage(1,
                new AsyncTaskResult(this, result));
        message.sendToTarget();
        return result;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... progresses) {
    }

    /** Posts progress (what 2) for onProgressUpdate on the handler's thread. */
    protected final void publishProgress(Progress... values) {
        if (!isCancelled()) {
            HANDLER.obtainMessage(2, new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    protected void onCancelledWithResult(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so finish, which runs later on the
        // handler thread, already sees the task as cancelled.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public final AsyncTask2<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    public final AsyncTask2<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // A task runs only once: RUNNING and FINISHED both throw, so a new instance is needed for
        // each run.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }

        // Set before onPreExecute, so an execute call made from inside that callback fails.
        status = Status.RUNNING;

        // Runs on the caller's thread, before any work is submitted.
        onPreExecute();

        // Params must be stored before submission, because the worker reads them when call runs.
        worker.params = params;
        exec.execute(future);

        return this;
    }

    // Static helpers for running plain runnables on the task executors
    public static void execute(Runnable runnable) {
        DEFAULT_EXECUTOR.execute(runnable);
    }

    public static void executeOnThreadPool(Runnable runnable) {
        executeSafely(THREAD_POOL_EXECUTOR, runnable);
    }

    public static void executeSafely(Executor executor, Runnable runnable) {
        try {
            // Any throwable from execute, such as a rejection, is logged together with the
            // runnable and then dropped.
            executor.execute(runnable);
        } catch (Throwable e) {
            Log.w(LOG_TAG, "Failed to execute runnable " + runnable);
        }
    }

    public static void init() {
        // Only forces class initialisation, which creates HANDLER on the calling thread's looper;
        // call it from the thread that should receive the callbacks.
        HANDLER.getLooper();
    }

    /**
     * InternalHandler calls this on the handler's thread for what 1; status becomes FINISHED only
     * after the callback returns.
     */
    final void finish(Result result) {
        if (isCancelled()) {
            onCancelledWithResult(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    /**
     * Defaults to false, in which case a failing doInBackground makes done() throw a
     * RuntimeException.
     */
    boolean throwOnError;
}
