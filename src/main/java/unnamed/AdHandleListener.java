package unnamed;

/**
 * The listener an AdHandle is set up with.
 */
public interface AdHandleListener {
}
