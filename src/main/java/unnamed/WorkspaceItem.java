/*
 * Contract for a workspace entry: identity, launch Intent, shortcut or widget kind, label and icon
 * resource, grid position and container, pinning, and an isSameItem check against another item.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public interface WorkspaceItem {
	long getItemId();

	Intent getIntent();

	boolean isShortcut();

	boolean isWidget();

	boolean isRemovable();

	boolean isMovable();

	Intent.ShortcutIconResource getIconResource();

	CharSequence getLabel();

	GridPosition getGridPosition();

	long getContainerId();

	void setPinned(boolean pin);

	Object getTag();

	Drawable getIconDrawable(IconCache cache);

	boolean isSameItem(WorkspaceItem item);

}
