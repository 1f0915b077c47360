package unnamed;

/**
 * Told of fingerprint results on a lock page: onStateChanged gets each error code, onResume runs
 * when the page goes on after an unlock.
 */
public interface FingerprintErrorListener {
    void onResume();

    void onStateChanged(int state);
}
