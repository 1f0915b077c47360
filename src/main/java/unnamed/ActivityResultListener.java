package unnamed;

/**
 * A launcher event listener added for one activity result of the hide-apps flow.
 */
public interface ActivityResultListener extends LauncherEventListener {
}
