package unnamed;

/**
 * Marks the lock configuration screen held in GlobalParams.lockConfig while it is open.
 */
public interface ActivityResultCallback {
}
