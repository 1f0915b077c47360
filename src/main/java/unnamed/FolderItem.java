/*
 * Models a user folder (itemType 2) that keeps its children in a list ordered by cellY, which
 * serves as each child's slot within the folder. Adding, appending, moving and sorting keep list
 * order and cellY in step. Adding and appending also set each child's container id to the folder's
 * id, returned by getTimestamp. When a UserFolderIcon is attached, it refreshes its notification
 * from getTag after membership changes. arrangeIcons and sortChildren write changed children
 * through DbManager, and removeFilteredChildren and rebindShortcuts update AppShortcutItem
 * children after app changes.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.apps.components.workspace.UserFolderIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class FolderItem extends WorkspaceItem2 implements Deletable, Timestamped, FolderInfo {
    private boolean isPendingLayout = false;
    public CharSequence folderTitle;
    public boolean isOpened;
    /**
     * Set to the current time by fillContentValues when zero or negative.
     */
    public long creationTime;
    /**
     * Kept in ascending cellY order; addChild's insertion search and arrangeIcons rely on it.
     */
    public ArrayList<FolderChildItem> children = new ArrayList<FolderChildItem>();
    public UserFolderIcon folderIcon;
    public String titleResourceName;

    @Override
    public String toString() {
        return "HomeFolderInfo(title=" + folderTitle + ")," + super.toString();
    }

    public FolderItem() {
        itemType = 2;
    }

    /**
     * Casts, so anything that is not a FolderChildItem throws ClassCastException; addToTop and
     * removeItem do the same.
     */
    public void addItem(WorkspaceItem item) {
        addChild((FolderChildItem) item);
    }

    public void addToTop(WorkspaceItem item) {
        appendChild((FolderChildItem) item);
    }

    public void addChild(FolderChildItem child) {
        if(child != null) {
            // A child with no slot (negative cellY), or one whose container is another folder,
            // goes after the last child with cellY one past the last, or 0 when the folder is
            // empty. For example, children at cellY 0, 1 and 4 give the newcomer 5.
            if(child.getGridPosition().getCellY() < 0 || child.getGridPosition().getContainerId() != getTimestamp()) {
                child.getGridPosition().setCellY(children.isEmpty()? 0 : children.get(children.size() - 1).getGridPosition().getCellY() + 1);
                children.add(child);
            } else {
                // Otherwise the child keeps its own cellY and is inserted before the first child
                // with a greater cellY, or at the end. A child with an equal cellY lands after the
                // existing one, so two children can share a slot.
                int index = -1;
                for(int i = 0; i < children.size(); i++) {
                    if(children.get(i).getGridPosition().getCellY() > child.getGridPosition().getCellY()) {
                        index = i;
                        break;
                    }
                }

                if(index == -1) {
                    index = children.size();
                }

                children.add(index, child);
            }

            // The container id is set only after placement, since the check above compares the
            // child's previous container.
            child.getGridPosition().setContainerId(getTimestamp());
            if(folderIcon != null) {
                folderIcon.refreshAppIconNotification(getTag());
            }

        }
    }

    /**
     * The loop leaves lastPos at the last child's cellY and index at the last position. The child
     * therefore goes to the end with cellY one past the last, or 0 when empty.
     */
    public void appendChild(FolderChildItem child) {
        int index = -1;
        int lastPos = -1;
        for(int i = 0; i < children.size(); i++) {
            lastPos = children.get(i).getGridPosition().getCellY();
            index = i;
        }

        child.getGridPosition().setCellY(lastPos + 1);
        children.add(index + 1, child);
        child.getGridPosition().setContainerId(getTimestamp());
        if(folderIcon != null) {
            folderIcon.refreshAppIconNotification(getTag());
        }

    }

    @Override
    public void discardItem(WorkspaceItem item) {
    }

    public void removeItem(WorkspaceItem item) {
        removeChild((FolderChildItem) item);
    }

    /**
     * Removes only the first equal occurrence and leaves a gap in the remaining cellY values; the
     * icon is refreshed only when something was removed.
     */
    public void removeChild(FolderChildItem child) {
        int index = children.indexOf(child);
        if(index >= 0) {
            children.remove(index);
            if(folderIcon != null) {
                folderIcon.refreshAppIconNotification(getTag());
            }
        }

    }

    /**
     * Moves the child at index from to index to. Each child in between takes its neighbour's cellY
     * and the moved child takes the target's old cellY. For example, with cellY 0,1,2,3 and from 0
     * to 2, children 2 and 1 take 1 and 0 and the moved one takes 2, so slots stay 0..3 in list
     * order. Both indexes must be valid.
     */
    public void arrangeIcons(Context context, int from, int to) {
        if (from != to) {
            FolderChildItem item = children.get(from);
            int position = children.get(to).getGridPosition().getCellY();
            int i;
            // Loop direction matters: each step copies from a neighbour that has not yet been
            // overwritten.
            if (from > to) {
                for (i = to; i < from; i++) {
                    children.get(i).getGridPosition().setCellY(children.get(i + 1).getGridPosition().getCellY());
                }
            } else {
                for (i = to; i > from; i--) {
                    children.get(i).getGridPosition().setCellY(children.get(i - 1).getGridPosition().getCellY());
                }
            }

            item.getGridPosition().setCellY(position);
            children.remove(from);
            children.add(to, item);
            // Only the index range that changed is saved, each item with the folder id as its
            // container.
            for (i = Math.min(from, to); i <= Math.max(from, to); i++) {
                DbManager.saveItem(context, (WorkspaceItem2) getItems().get(i), getTimestamp());
            }
        }
    }

    /**
     * Matches through item.isSameItem rather than equals, so another instance for the same
     * component counts as present.
     */
    public boolean containsItem(WorkspaceItem item) {
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            if (item.isSameItem((FolderChildItem) iterator.next())) {
                return true;
            }
        }
        return false;
    }

    public boolean isLocked() {
        return true;
    }

    public boolean isEmpty() {
        return true;
    }

    public boolean isFull() {
        return true;
    }

    public GridPosition getGridPosition() {
        return this;
    }

    /**
     * After sorting, slots are renumbered 0..n-1 in list order, closing any gaps. With save, each
     * child that is a WorkspaceItem2 is written synchronously.
     */
    public void sortChildren(Context context, Comparator<WorkspaceItem> comparator, boolean save) {
        Collections.sort(children, comparator);
        int size = children.size();
        int i = 0;
        while (i < size) {
            children.get(i).getGridPosition().setCellY(i);
            if (save) {
                FolderChildItem it = children.get(i);
                if (it instanceof WorkspaceItem2) {
                    DbManager.updateItemSync(context, (WorkspaceItem2) it);
                }
            }
            i++;
        }
    }

    @Override
    public void fillContentValues(ContentValues contentValues) {
        // The title is stored as a string or null, and titleResourceName is written even when
        // null.
        super.fillContentValues(contentValues);
        CharSequence charSequence = folderTitle;
        contentValues.put("title", charSequence != null ? charSequence.toString() : null);
        contentValues.put("titleResource", titleResourceName);
        if (creationTime <= 0) {
            creationTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns the database id; children's container ids are set to this value.
     */
    public long getTimestamp() {
        return id;
    }

    @Override
    public String getName() {
        return folderTitle == null ? "" : folderTitle.toString();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getMaxItems() {
        return 0;
    }

    /**
     * Needs an attached folder icon, as folderIcon is used directly.
     */
    @Override
    public Drawable getIconDrawable(IconCache iconCache) {
        return folderIcon.getPreviewDrawable();
    }

    @Override
    public boolean isOpen() {
        return isOpened;
    }

    @Override
    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    @Override
    public void notifyChanged() {
    }

    @Override
    public void setTitle(String title) {
        this.folderTitle = title;
    }

    @Override
    public List<FolderChildItem> getItems() {
        return children;
    }

    @Override
    public void setFolderIcon(FolderIconHost folderIcon) {
        // Casts, so only a UserFolderIcon host can be set.
        setFolderIcon((UserFolderIcon) folderIcon);
    }

    /**
     * The smart folder category, held as the sequence id; -1 for none.
     */
    public int getCategory() {
        return getCount();
    }

    public UserFolderIcon getFolderIcon() {
        return folderIcon;
    }

    public void setFolderIcon(UserFolderIcon folderIcon) {
        this.folderIcon = folderIcon;
    }

    @Override
    public FolderIconHost getFolderIconHost() {
        return getFolderIcon();
    }

    /**
     * matchesTag relies on this to decide whether another folder matches.
     */
    public boolean isHidden() {
        return container == -101L;
    }

    /**
     * Accepted AppShortcutItem children are collected first and removed after the loop, so the
     * index walk is not disturbed. Each one is updated in the model, deleted from the database
     * asynchronously and marked with dirtyFlag -1. Other child types are never filtered.
     */
    public boolean removeFilteredChildren(Launcher launcher, FolderFilter filter) {
        boolean deleted = false;

        List<FolderChildItem> children = getItems();

        ArrayList<FolderChildItem> toBeRemoved = new ArrayList<FolderChildItem>(1);
        for (int i = 0, size = children.size(); i < size; i++) {

            final FolderChildItem item = children.get(i);
            if (item instanceof AppShortcutItem) {
                AppShortcutItem childInfo = (AppShortcutItem) item;
                if (filter.accepts(childInfo)) {
                    LauncherModel launcherModel = (LauncherModel) launcher.getModel();
                    launcherModel.updateItem(childInfo, false, false);
                    toBeRemoved.add(childInfo);
                    DbManager.deleteItemAsync(launcher, childInfo);
                    childInfo.dirtyFlag = -1;
                    deleted = true;
                }
            }
        }

        children.removeAll(toBeRemoved);
        UserFolderIcon folderIcon = getFolderIcon();
        // Called even when nothing was removed, whenever a folder icon is attached.
        if (folderIcon != null) {
            folderIcon.invalidate();
        }

        if (deleted) {
            if (this.folderIcon != null) {
                this.folderIcon.refreshAppIconNotification(this.getTag());
            }
        }
        return deleted;
    }

    /**
     * Returns true when any AppShortcutItem child is itself in items (by equals) or was
     * re-pointed. Only explicit MAIN intents are rebound; a match swaps the child's component,
     * icon and title to the app's. The intent object is changed in place, so anything sharing that
     * Intent sees the new component.
     */
    public boolean rebindShortcuts(Context context, List<? extends LaunchableItem> items,
                                   Map<ComponentName, ComponentName> componentNames) {
        boolean changed = false;

        List<FolderChildItem> children = getItems();
        for (int i = 0, size = children.size(); i < size; i++) {

            final FolderChildItem item = children.get(i);
            if (item instanceof AppShortcutItem) {
                AppShortcutItem shortcut = (AppShortcutItem) item;
                if (items.contains(shortcut)) {
                    changed = true;
                } else if (shortcut.intent != null) {
                    final Intent intent = shortcut.intent;
                    final ComponentName name = intent.getComponent();

                    if (Intent.ACTION_MAIN.equals(intent.getAction())
                            && name != null) {
                        for (int j = 0; j < items.size(); j++) {
                            final LaunchableItem app = items.get(j);
                            // Get the map of "old" components to "new" ones.
                            ComponentName newTitle = componentNames == null ? null :
                                    componentNames.get(app.getIntent().getComponent());
                            // If former component can't be found use the direct one.
                            if (newTitle == null) {
                                newTitle = app.getIntent().getComponent();
                            }
                            // If name points at the same component re-bind so we match.
                            if (newTitle != null && newTitle.equals(name)) {
                                intent.setComponent(app.getIntent().getComponent());
                                shortcut.setIcon(app.getIcon(IconCache.getInstance(context)));
                                shortcut.setTitle(app.getTitle());
                                changed = true;
                            }
                        }
                    }
                }
            }
        }
        return changed;
    }

    /**
     * A FolderInfo matches when this folder is not hidden, whatever the other folder is; another
     * WorkspaceItem matches when it is removable, and other objects never match.
     */
    public boolean matchesTag(Object obj) {
        if (!(obj instanceof FolderInfo)) {
            return obj instanceof WorkspaceItem ? ((WorkspaceItem) obj).isRemovable() : false;
        } else {
            return !isHidden();
        }
    }

    public void setExpanded(boolean expanded) {
        isPendingLayout = expanded;
    }

    public int indexOfItem(WorkspaceItem wi) {
        return children.indexOf(wi);
    }

    public boolean isDropTarget() {
        return folderIcon != null ? folderIcon.isDropAllowed() : false;
    }

    public String getHeader() {
        return null;
    }

    public void bindLauncher(Launcher launcher) {
        launcher.launchForResult(FolderHelper.createAppListIntent(launcher, this), 19);
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean hasChildren() {
        return children != null && children.size() != 0;
    }

    /**
     * Sums the children's Integer tags, so tags 2 and 3 give 5, and an empty folder gives 0. The
     * first String tag met is returned at once instead, and other tag types are ignored.
     */
    public Object getTag() {
        int total = 0;
        for (FolderChildItem item : children) {
            if (item.getTag() instanceof Integer) {
                total += ((Integer) item.getTag()).intValue();
            } else if (item.getTag() instanceof String) {
                return item.getTag();
            }
        }
        return Integer.valueOf(total);
    }

    public boolean canDelete(Context context) {
        return true;
    }

    /**
     * An empty folder uses the delete label and mode 0; one with children uses the release label
     * and mode -1.
     */
    public String getDeleteLabel(Context context) {
        return children.isEmpty() ? context.getString(R.string.global_delete) : context.getString(R.string.deletezone_userfolder_release);
    }

    public int getDeleteMode(Context context) {
        return children.isEmpty() ? 0 : -1;
    }

    @Override
    public boolean hasDeleteConfirm(Context context) {
        return false;
    }
}
