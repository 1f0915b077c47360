/*
 * Marker interface for workspace items that FolderItem holds as children.
 */
package unnamed;

public interface FolderChildItem extends WorkspaceItem {
}
