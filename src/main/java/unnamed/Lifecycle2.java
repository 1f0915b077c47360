package unnamed;

/**
 * Told by an unlock item when it is released in place (prepare), moved back (run) or pressed to
 * the end (finish).
 */
public interface Lifecycle2 {
    void prepare();

    void run();

    void finish();
}
