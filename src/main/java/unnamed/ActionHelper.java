package unnamed;

/**
 * Called when a theme LockAction starts or stops. The lock screen's theme actions carry no work of
 * their own here, so this does nothing.
 */
public class ActionHelper {
    public static void perform() {
    }
}
