/*
 * Lets callers choose where a share task handed over by the dialog runs.
 */
package unnamed;

public interface ActionRunner {
    void dispatch(Runnable runnable);
}
