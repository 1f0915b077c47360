package unnamed;

/**
 * Told when the launcher changes state (paused, resumed, edit mode).
 */
public interface LauncherStateListener {
    void onStateChanged(int newState);
}
