package unnamed;

import android.view.View;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.apps.components.IconView;

public class LauncherItemView implements FolderIconHost {
	private LauncherCardItem item;
	private Launcher launcher;

	@Override
    public void invalidate() {
    }

	@Override
	public void enterImageOnlyMode() {
		if (item.getInfo().getFolderId() >= 0) {
			FolderItem folderItem = launcher.getFolderItem(item.getInfo().getFolderId());
			if (null != folderItem && null != folderItem.folderIcon) {
				folderItem.folderIcon.setShowImageOnly(true);
                folderItem.folderIcon.invalidate();
				return;
			}
		}
		item.getIconView().setShowImageOnly(true);
        item.getIconView().invalidate();
	}

	@Override
	public void exitImageOnlyMode() {
		if (item.getInfo().getFolderId() >= 0) {
			FolderItem folderItem = launcher.getFolderItem(item.getInfo().getFolderId());
			if (null != folderItem && null != folderItem.folderIcon) {
				folderItem.folderIcon.setShowImageOnly(false);
				folderItem.folderIcon.postInvalidate();
				return;
			}
		}
		item.getIconView().setShowImageOnly(false);
		item.getIconView().postInvalidate();
	}
	@Override
	public void onDragExit(DragObject d) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public IconView getIconView() {
		return item.getIconView();
	}

	@Override
	public View getView() {
		if (item.getInfo().getFolderId() >= 0) {
			FolderItem folderItem = launcher.getFolderItem(item.getInfo().getFolderId());
			if (null != folderItem && null != folderItem.folderIcon) {
				return folderItem.folderIcon;
			}
		}
		return item;
	}
	
	@Override
	public boolean handleDrop(DragObject info, FolderIconBinder originBinder) {
		return false;
	}

}
