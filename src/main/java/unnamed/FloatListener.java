package unnamed;

/**
 * Something floating (a tip) that goes away when the float manager lets go of it.
 */
public interface FloatListener {

    void dismiss();

    default void onDismiss() {
        dismiss();
    }
}
