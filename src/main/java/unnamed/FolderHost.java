/*
 * Callbacks a folder grid uses to query its host about the folder, drag state and animation, and
 * to report ready views, added items and drop checks.
 */
package unnamed;

import android.content.ComponentName;
import android.view.View;

public interface FolderHost {
    FolderInfo getFolderInfo();

    boolean isRearranging();

    boolean isDraggingItem();

    WorkspaceItem getDragItem();

    FolderIconHost getFolderIcon();

    boolean isScrolling();

    boolean isAnimationEnabled();

    void onViewReady(View v, int position);

    boolean isNewComponent(ComponentName cn);

    void onItemAdded(WorkspaceItem item);

    boolean canDropItem(WorkspaceItem item, Object parent);
}
