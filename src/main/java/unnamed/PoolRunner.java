/*
 * Carries one posted request, its callback, an optional name and its state.
 */
package unnamed;

public final class PoolRunner {
    protected FadeCallback callback;
    protected FadeRequest request;
    protected String name;
    //runner's state.
    protected byte state = DaemonPool.RUNNER_STATE_INITED;

}
