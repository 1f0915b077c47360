package unnamed;

/**
 * Minimal contract with a single no-argument refresh call; FloatRefreshable builds on it.
 */
public interface Refreshable {
    void refresh();
}
