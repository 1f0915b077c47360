package unnamed;

/**
 * Events of the T9 keyboard: shown, hidden, the digits typed so far, cleared, and close.
 */
public interface T9KeyboardListener {
    void onOpen();

    void onQuery(String query);

    void onClose();

    void onClear();

    void onDismiss();
}
