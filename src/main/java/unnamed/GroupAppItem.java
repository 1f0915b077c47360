package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.Serializable;

/**
 * App entry of an item group's list (the hidden apps and the apps picked for it): the component
 * class name, icon and title it shows. Subclasses launch the app and give its shortcut record.
 */
public abstract class GroupAppItem implements WorkspaceItem {
	public final Serializable className;
	public final Drawable icon;
	public final String title;

	public GroupAppItem(Serializable className, Drawable icon, String title) {
		this.className = className;
		this.icon = icon;
		this.title = title;
	}

	public abstract boolean onClick(Context context, FolderGridAdapter adapter, View view);

	public abstract AppShortcutItem getShortcutItem();

	public long getItemId() {
		return -1L;
	}

	public boolean isShortcut() {
		return true;
	}

	public boolean isWidget() {
		return false;
	}

	public boolean isRemovable() {
		return false;
	}

	public boolean isMovable() {
		return true;
	}

	public Intent.ShortcutIconResource getIconResource() {
		return null;
	}

	public CharSequence getLabel() {
		return title;
	}

	public GridPosition getGridPosition() {
		return null;
	}

	public void setPinned(boolean pin) {
	}

	public Object getTag() {
		return className;
	}

	public Drawable getIconDrawable(IconCache cache) {
		return icon;
	}

	public boolean isSameItem(WorkspaceItem item) {
		return item instanceof GroupAppItem && className.equals(((GroupAppItem) item).className);
	}
}
