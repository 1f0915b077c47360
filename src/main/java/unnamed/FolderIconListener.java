/*
 * Single-method callback that receives a UserFolderIcon to update.
 */
package unnamed;

import com.norbelor.launcher.apps.components.workspace.UserFolderIcon;

public interface FolderIconListener {
	void updateFolderIcon(UserFolderIcon icon);
}
