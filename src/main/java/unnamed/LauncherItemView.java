/*
 * Folder-icon host for a LauncherCardItem. When the item's folder id resolves to a FolderItem that
 * has a folderIcon, image-only mode and getView act on that folder icon; otherwise they act on the
 * card and its own icon view. Drag and lifecycle callbacks are empty, and acceptDrop reports
 * whatever handleDrop returns, which here is false.
 */
package unnamed;

import android.view.View;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.apps.components.IconView;

public class LauncherItemView implements FolderIconHost {
	private LauncherCardItem item;
	private Launcher launcher;

	public LauncherItemView(Launcher launcher, LauncherCardItem item) {
		this.launcher = launcher;
		this.item = item;
	}

	@Override
    public void invalidate() {
    }

	public void enterImageOnlyMode() {
		// The folder icon is used only when both the folder and its icon exist; otherwise control
		// falls through to the card's own icon view.
		if (item.getFolderId() >= 0) {
			FolderItem folderItem = launcher.getFolderItem(item.getFolderId());
			if (null != folderItem && null != folderItem.folderIcon) {
				folderItem.folderIcon.setShowImageOnly(true);
                folderItem.folderIcon.invalidate();
				return;
			}
		}
		item.getIconView().setShowImageOnly(true);
        item.getIconView().invalidate();
	}

	public void exitImageOnlyMode() {
		if (item.getFolderId() >= 0) {
			FolderItem folderItem = launcher.getFolderItem(item.getFolderId());
			if (null != folderItem && null != folderItem.folderIcon) {
				folderItem.folderIcon.setShowImageOnly(false);
				// Uses postInvalidate, which may be called from threads other than the UI thread,
				// whereas entering image-only mode uses invalidate.
				folderItem.folderIcon.postInvalidate();
				return;
			}
		}
		item.getIconView().setShowImageOnly(false);
		item.getIconView().postInvalidate();
	}
	public void onDragExit(DragObject d) {
	}

	public void onPause() {
	}

	public void onShow() {
	}

	public void onHide() {
	}

	@Override
	public IconView getIconView() {
		return item.getIconView();
	}

	public View getView() {
		if (item.getFolderId() >= 0) {
			FolderItem folderItem = launcher.getFolderItem(item.getFolderId());
			if (null != folderItem && null != folderItem.folderIcon) {
				return folderItem.folderIcon;
			}
		}
		return item;
	}
	
	public boolean handleDrop(DragObject info, FolderIconBinder originBinder) {
		return false;
	}


	@Override
	public View getContentView() {
		return getView();
	}

	@Override
	public void onDragEnter(DragObject d) {
	}

	@Override
	public boolean acceptDrop(DragObject d, FolderIconBinder folderIconBinder) {
		return handleDrop(d, folderIconBinder);
	}

	@Override
	public void clearSelection() {
	}

	@Override
	public void refreshIcon() {
		// Redraws only the card's own icon view, even when the item belongs to a folder.
		item.getIconView().invalidate();
	}

	@Override
	public void refreshFolderIcon() {
		refreshIcon();
	}

	@Override
	public void onEndDrag() {
	}

	@Override
	public void onStartDrag() {
	}

	@Override
	public void onFolderOpen() {
	}

	@Override
	public void onFolderClose() {
	}
}
