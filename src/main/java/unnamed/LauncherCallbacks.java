/*
 * Declares the operations a loader calls on the launcher side. They cover starting and finishing a
 * bind and binding items whole or by index range. They also report added, updated, moved or
 * removed apps, folder contents, item counts and widget state.
 */
package unnamed;

import android.content.ComponentName;

import com.norbelor.launcher.Launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface LauncherCallbacks {

	int getCurrentScreen();

	void clearWorkspace();

	void startBinding();

	void finishBinding();

	void onLoaderReady();

	boolean isWorkspaceLoading();

	void setCurrentScreen(int screen);

	void bindItems(ArrayList<WorkspaceItem2> itemsToWorkspace);

	/**
	 * start and end select a slice of itemsToWorkspace; the implementer decides whether end is
	 * inclusive.
	 */
	void bindItemsRange(ArrayList<WorkspaceItem2> itemsToWorkspace, int start, int end);

	void bindMovedItems(List<? extends LaunchableItem> apps, Map<ComponentName, ComponentName> movedComponents);

	void bindFolders(List<? extends WorkspaceItem2> workspaceApps, boolean newItems, boolean applyToAll);

	void bindFolderContents(Map<Long, FolderItem> updatedFolders);

	void bindItemCount(NotificationKey key, int itemCount);
	
	void bindWidgetState(LauncherWidgetItem widget, boolean removed);

	Launcher getLauncher();

	void removeComponents(ArrayList<ComponentName> components);

	void bindAppsAdded(List<? extends LaunchableItem> items);

	void bindAppsUpdated(List<? extends LaunchableItem> items, boolean alwaysSkip);

	void bindItemsRemoved(ArrayList<? extends WorkspaceItem2> items);

	void bindItemsUpdated(ArrayList<? extends WorkspaceItem2> items);

	void setLoading(boolean isLoading);

}
