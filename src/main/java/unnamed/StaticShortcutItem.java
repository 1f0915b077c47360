/*
 * Fixed workspace entry that carries only a label and draws the icon cache's folder add-more icon.
 * Every other accessor returns 0, null or false, so it has no intent, icon resource, grid position
 * or tag, and is neither movable nor removable.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class StaticShortcutItem implements WorkspaceItem {

    private String label;

    public StaticShortcutItem(String label) {
        this.label = label;
    }

    /**
     * Id and container id are 0 for every instance.
     */
    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public Drawable getIconDrawable(IconCache iconCache) {
        return iconCache.getFolderAddMoreIcon();
    }

    @Override
    public CharSequence getLabel() {
        return label;
    }

    @Override
    public Intent getIntent() {
        return null;
    }

    /**
     * Returns false even when given itself, so it never matches any item.
     */
    @Override
    public boolean isSameItem(WorkspaceItem item) {
        return false;
    }

    @Override
    public boolean isShortcut() {
        return false;
    }

    /**
     * Pinning requests are ignored.
     */
    @Override
    public void setPinned(boolean pinned) {
        // doNothing
    }

    @Override
    public boolean isWidget() {
        return false;
    }

    @Override
    public Intent.ShortcutIconResource getIconResource() {
        return null;
    }

    @Override
    public GridPosition getGridPosition() {
        return null;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public boolean isMovable() {
        return false;
    }

    @Override
    public long getContainerId() {
        return 0;
    }

    @Override
    public Object getTag() {
        return null;
    }
}
