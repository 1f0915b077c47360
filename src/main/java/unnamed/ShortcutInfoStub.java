/*
 * Implements FolderChildItem with fixed answers: the label is the constructor's title and the icon
 * is the icon cache's game-boost folder icon. The item id is the constant 10086 and the container
 * id is 0. It is not removable, movable, a widget or a shortcut, and isSameItem matches nothing.
 * Intent, tag, grid position and icon resource are null, so callers must handle those nulls.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * Placeholder folder item that only carries a title
 */
public class ShortcutInfoStub implements FolderChildItem{
	
	private String title;
    public ShortcutInfoStub(String title){
        this.title = title;
    }

    @Override
    public long getItemId(){
        // Every instance reports this same id.
        return 10086L;
    }

    @Override
    public Drawable getIconDrawable(IconCache iconCache){
        return iconCache.getFolderGameBoostIcon();
    }

    /**
     * Pinning requests are ignored.
     */
    @Override
    public void setPinned(boolean pin) {
		
	}

    @Override
    public CharSequence getLabel(){
        return title;
    }

    @Override
    public boolean isWidget(){
        return false;
    }

    @Override
    public android.content.Intent.ShortcutIconResource getIconResource(){
        return null;
    }

    @Override
    public GridPosition getGridPosition(){
        return null;
    }

    @Override
    public long getContainerId(){
        return 0L;
    }

    @Override
    public boolean isRemovable(){
        return false;
    }

    @Override
    public boolean isMovable(){
        return false;
    }

    @Override
    public Object getTag(){
        return null;
    }

    @Override
    public boolean isShortcut(){
        return false;
    }

    @Override
    public Intent getIntent(){
        return null;
    }

    @Override
    public boolean isSameItem(WorkspaceItem info){
        return false;
    }

}
