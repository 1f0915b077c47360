/*
 * Operations on a folder's icon: its views, drag entry and drop acceptance, redraw and refresh,
 * clearing selection, and drag and open or close events.
 */
package unnamed;

import android.view.View;

import com.norbelor.launcher.apps.components.IconView;

public interface FolderIconHost {
    IconView getIconView();

    View getContentView();

    void onDragEnter(DragObject d);

    boolean acceptDrop(DragObject d, FolderIconBinder folderIconBinder);

    void invalidate();

    void clearSelection();

    void refreshIcon();

    void refreshFolderIcon();

    void onEndDrag();

    void onStartDrag();

    void onFolderOpen();

    void onFolderClose();
}
