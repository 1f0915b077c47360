package unnamed;

/**
 * A workspace item that the Launcher can add and bind directly.
 */
public interface LauncherItem extends WorkspaceItem {
}
