package unnamed;

/**
 * The page a lock keypad reports to: switch keypad kind, a password entered and verified or set,
 * and lock events (1: a wrong password).
 */
public interface LockModeListener {
    void toggleLockMode();

    void onPasswordVerified();

    void onLockEvent(int eventId);
}
