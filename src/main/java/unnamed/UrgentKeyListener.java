package unnamed;

/**
 * Told when the emergency key sequence was pressed.
 */
public interface UrgentKeyListener {
    void onUrgentKey();
}
