package unnamed;

/**
 * A screen or dialog that hosts the lock flow's options menu and sensor handling. SensorHandler
 * asks it whether it has a menu, has it build the menu, and tells it when the menu closes; each
 * host answers under the names it uses, the others keep their defaults.
 */
public interface LockFragmentHost {

    default boolean hasOptionsMenu() {
        return false;
    }

    default boolean hasMenu() {
        return false;
    }

    default boolean isOptionsAvailable() {
        return false;
    }

    default boolean supportsSensor() {
        return false;
    }

    default LockOptionsMenu createOptionsMenu() {
        return null;
    }

    default LockOptionsMenu createMenu() {
        return null;
    }

    default void prepareOptionsMenu(LockOptionsMenu menu) {
    }

    default void onMenuReady(LockOptionsMenu menu) {
    }

    default void onSensorUpdate(LockOptionsMenu menu) {
    }

    default void onOptionsMenuDismissed() {
    }

    default void onMenuHidden() {
    }

    default void onMenuDismissed(LockOptionsMenu menu) {
    }

    /** The host's screen is ready. */
    default void onReady() {
    }

    /** The lock page came on screen for the first time. */
    default void onFirstShow() {
    }

    default String getLockPassword() {
        return "";
    }

    default android.app.Activity getHostActivity() {
        return null;
    }

    default boolean isHostFinishing() {
        return false;
    }

    default void handleBackPress() {
    }

    default boolean isDetectServiceEnabled() {
        return false;
    }
}
