package unnamed;

/**
 * Backlog of runners that DaemonThread pulls from when it is idle.
 */
public interface RunnerProvider {

    /**
     * Ask for the number of runnable inside the provider;
     */
    public int getRunnerCount();

    /**
     * Dispatch a runnable to the thread for work.
     */
    public boolean dispatchToThread(DaemonThread thread);
}
