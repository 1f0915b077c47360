/*
 * Process-wide singleton wrapping a one-thread pool, so tasks passed to execute run one at a time,
 * in submission order, off the caller's thread.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private final ExecutorService executor;

    private static TaskExecutor instance = new TaskExecutor();

    private TaskExecutor() {
        int PROCESSOR_CORES = 1;
        executor = Executors.newFixedThreadPool(PROCESSOR_CORES);
    }

    public static TaskExecutor getInstance() {
        return instance;
    }


    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
