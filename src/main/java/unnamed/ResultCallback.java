package unnamed;

/**
 * Receives the resolved url; null or empty means resolving failed.
 */
public interface ResultCallback {
    void onResult(String url);
}
