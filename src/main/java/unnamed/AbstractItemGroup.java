/*
 * Adapts a LauncherWidgetItem model to the FolderInfo interface, so that a widget-backed group can
 * be handled like a folder. Name, grid position, timestamp and icon are read from the model, with
 * fallbacks when it is null. Hidden state and container are looked up through the launcher's
 * folder table when the model has a non-negative folder id. Children sit in a public list that
 * arrangeIcons reorders, removeItem shrinks and setOpened(false) clears; addItem and addToTop only
 * forward to overridable hooks.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norbelor.launcher.Launcher;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractItemGroup implements FolderInfo {
	private final LauncherWidgetItem model;
	/**
	 * getItems returns this list itself, so callers that change the returned list change this
	 * group's contents.
	 */
	public ArrayList<GroupAppItem> children = new ArrayList<GroupAppItem>();
	private final Launcher launcher;
	public boolean opened;
	/**
	 * Set through setFolderIcon, which casts, so any FolderIconHost passed there must be a
	 * LauncherItemView.
	 */
	public LauncherItemView parentView;

	public AbstractItemGroup(Launcher launcher, LauncherWidgetItem model) {
		this.launcher = launcher;
		this.model = model;
	}

	@Override
	public GridPosition getGridPosition() {
		return model == null ? null : model.getGridPosition();
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean isFull() {
		return false;
	}

	@Override
	public int getItemCount() {
		return 0;
	}

	@Override
	public int getMaxItems() {
		return 0;
	}

	@Override
	public void arrangeIcons(Context context, int fromIgnoreHidden,
			int toIgnoreHidden) {
		// Removal happens before insertion, so the target index counts positions after removal:
		// [A,B,C] moved from 0 to 2 gives [B,C] and then [B,C,A]; an index outside the list throws
		// IndexOutOfBoundsException.
		if (fromIgnoreHidden != toIgnoreHidden) {
			final GroupAppItem t = children.get(fromIgnoreHidden);
			children.remove(fromIgnoreHidden);
			children.add(toIgnoreHidden, t);
		}
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	public LauncherItemView getParentView() {
		return parentView;
	}
	
	public void setParentView(LauncherItemView parentView) {
		this.parentView = parentView;
	}
	
	@Override
	public String getName() {
		// Returns an empty string instead of null when there is no model or no title, so callers
		// can use the result without a null check.
		if (model == null) {
			return "";
		}
		if (model.getTitle() == null) {
			return "";
		}
		return model.getTitle().toString();
	}

	@Override
	public Object getTag() {
		return null;
	}

	@Override
	public List<GroupAppItem> getItems() {
		return children;
	}

	@Override
	public int indexOfItem(WorkspaceItem child) {
		return 0;
	}

	@Override
	public boolean matchesTag(Object tag) {
		return false;
	}

	@Override
	public boolean isHidden() {
		if (model == null) {
			return false;
		}
		// When the model belongs to a folder that the launcher can still find, the folder's
		// container decides the hidden state; otherwise the model's own container is compared with
		// the same value.
		if (model.getFolderId() >= 0) {
			FolderItem folderItem = launcher.getFolderItem(model.getFolderId());
			if (null != folderItem) {
				return folderItem.container == -101L;
			}

		}
		return model.container == -101L;
	}

	@Override
	public long getTimestamp() {
		// -1 marks a group that has no model.
		return model == null ? -1 : model.getTimestamp();
	}

	@Override
	public void setExpanded(boolean animate) {

	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public void bindLauncher(Launcher launcher) {

	}

	@Override
	public void discardItem(WorkspaceItem itemInfo) {

	}

	@Override
	public void removeItem(WorkspaceItem itemInfo) {
		// Throws ClassCastException for any item that is not a GroupAppItem.
		GroupAppItem app = (GroupAppItem) itemInfo;
		removeItem(app);
	}

	public void removeItem(GroupAppItem remove) {
		// Removes only the first element equal to the argument, and does nothing if it is absent.
		children.remove(remove);
	}

	@Override
	public void addToTop(WorkspaceItem itemInfo) {
		GroupAppItem app = (GroupAppItem) itemInfo;
		// The base hook is empty, so neither add path changes children unless a subclass overrides
		// its hook.
		onItemUpdatedImpl(app);
	}

	public void onItemUpdatedImpl(GroupAppItem app) {
		// no-op

	}

	@Override
	public void addItem(WorkspaceItem itemInfo) {
		GroupAppItem app = (GroupAppItem) itemInfo;
		onItemAddedImpl(app);
	}

	public void onItemAddedImpl(GroupAppItem app) {
		// no-op
		
	}

	@Override
	public void setTitle(String title) {
		
	}

	@Override
	public boolean isOpen() {
		return opened;
	}

	@Override
	public void setOpened(boolean opened) {
		this.opened = opened;
		if (!this.opened) {
			// Closing discards every child, so contents must be added again after the group is
			// reopened.
			children.clear();
		}
	}
	
	@Override
	public void setFolderIcon(FolderIconHost v) {
		setParentView((LauncherItemView) v);
	}

	@Override
	public FolderIconHost getFolderIconHost() {
		return getParentView();
	}

	@Override
	public boolean containsItem(WorkspaceItem info) {
		// Reports true for any item, including null.
		return true;
	}

	public WorkspaceItem2 getContainer() {
		if (model == null) {
			return null;
		}
		// Prefers the enclosing folder item when the folder id resolves, and falls back to the
		// model itself; returns null only when there is no model.
		if (model.getFolderId() >= 0) {
			WorkspaceItem2 folderItem = launcher.getFolderItem(model.getFolderId());
			if (null != folderItem) {
				return folderItem;
			}
		}
		return model;
	}

	@Override
	public Drawable getIconDrawable(IconCache iconCache) {
		return model == null ? null : model.getIcon(iconCache);
	}

}
