package unnamed;

/**
 * Told by an unlock element that the user unlocked: the script to run and whether to unlock
 * silently.
 */
public interface ActionListener {
    boolean enterScene(String sceneScript, boolean silent);
}
