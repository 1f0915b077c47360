package unnamed;

/**
 * Told to go on once the user has seen the gesture hint (or when no hint is due).
 */
public interface GestureHintCallback {

    void proceed();
}
