/*
 * Adds binding of a UserFolderIcon to the folder icon update callback.
 */
package unnamed;

import com.norbelor.launcher.apps.components.workspace.UserFolderIcon;

public interface FolderIconBinder extends FolderIconListener {
    void bindFolderIcon(UserFolderIcon folderIcon);
}
