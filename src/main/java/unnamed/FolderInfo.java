/*
 * Folder model contract that combines display text, a timestamp, and open, expanded, lock and
 * hidden state with a list of items of type T. getMaxItems and isFull report capacity. Items enter
 * through addItem or addToTop and leave through removeItem or discardItem. arrangeIcons takes a
 * Context plus column and row counts, and matchesTag compares the folder against a given tag.
 */
package unnamed;

import android.content.Context;

import com.norbelor.launcher.Launcher;

import java.util.List;

/**
 * Folder model. T is the item type it holds, and Q is the icon type used by setFolderIcon and
 * getFolderIconHost.
 */
public interface FolderInfo<T extends WorkspaceItem, Q extends FolderIconHost> extends IconSource {
	String getHeader();

	String getName();

	String getDescription();

	void setTitle(String title);

	long getTimestamp();

	int getItemCount();

	void setOpened(boolean opened);

	boolean isOpen();

	boolean isFull();

	boolean isEmpty();

	boolean isLocked();

	boolean isHidden();

	void bindLauncher(Launcher launcher);

	boolean isSelectable();

	boolean matchesTag(Object tag);

	void notifyChanged();

	void setFolderIcon(Q folderIcon);

	Q getFolderIconHost();

	boolean containsItem(WorkspaceItem item);

	int indexOfItem(WorkspaceItem item);

	void setExpanded(boolean open);

	void discardItem(WorkspaceItem item);

	void addToTop(T item);

	void addItem(T item);

	void removeItem(T item);

	void arrangeIcons(Context context, int columnCount, int rowCount);

	List<T> getItems();

	int getMaxItems();

	Object getTag();
}
