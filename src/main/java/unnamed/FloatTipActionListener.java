package unnamed;

/**
 * Told when the button of a float tip is pressed.
 */
public interface FloatTipActionListener {

    void onAction();
}
