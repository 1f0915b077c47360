package unnamed;

/**
 * Takes a value an element reports, with its code.
 */
public interface ValueCallback {
    void onValue(int what, Object value);
}
