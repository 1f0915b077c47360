/*
 * Controls a folder view's dismissal, grid binding, edit mode, expansion query and animation
 * flags.
 */
package unnamed;

import com.norbelor.launcher.features.folder.IntegrateFolderGridView;

public interface FolderViewController {
    void onDismiss();

    void bindGridView(IntegrateFolderGridView gridView);

    void setEditMode(boolean editMode);

    boolean isExpanded();

    void setAnimated(boolean animated, boolean animate);
}
