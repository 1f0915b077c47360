package unnamed;

/**
 * A screen or dialog that hosts the lock flow's options menu and sensor handling.
 */
public interface LockFragmentHost {
}
