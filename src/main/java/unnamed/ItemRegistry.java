/*
 * Holds the model's live list of shortcut items, together with lists that record which items were
 * added, removed or tracked. It keeps the model's mItemIndex in step with that list. Adding and
 * single-item removal run under launcherModel.itemsLock. Removal also evicts the item's icon from
 * IconCache and, unless told otherwise, deletes its database row through DbManager.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

class ItemRegistry {

  final LauncherModel launcherModel;
  /**
   * Copy-on-write: iterators see a snapshot, so a change made while another thread iterates does
   * not throw.
   */
  public CopyOnWriteArrayList<AppShortcutItem> items;
  public ArrayList<AppShortcutItem> addedItems;
  public ArrayList<AppShortcutItem> removedItems;	
  public ArrayList<AppShortcutItem> trackedItems;
	private final IconCache appDataCache;
	
  public ItemRegistry(LauncherModel launcherModel, App application) {
  	this.launcherModel = launcherModel;
  	items = new CopyOnWriteArrayList<AppShortcutItem>();
    addedItems = new ArrayList<AppShortcutItem>(2);
    removedItems = new ArrayList<AppShortcutItem>();
    trackedItems = new ArrayList<AppShortcutItem>();
    appDataCache = IconCache.getInstance(application);
  }
  
	/**
	 * replaceItem on the index runs on every call, before the check, even when the method then
	 * returns false. The item joins the list when its component cannot be resolved or the model
	 * does not report it yet. A negative id marks an item with no stored row, so it is given a 1x1
	 * span and written to the desktop first. Returns true only when the item was added.
	 */
	public boolean addItem(AppShortcutItem item, boolean ifAddTracked) {
		synchronized (launcherModel.itemsLock) {
			launcherModel.mItemIndex.replaceItem(item);
			ComponentName resolveComponent = LauncherModel.resolveComponent(item.getIntent());
			if ((resolveComponent == null) || (launcherModel.hasComponent(resolveComponent) == false)) {
		    if (item.id < 0) {
		    	item.spanX = item.spanY = 1;
		    	LauncherModel.addItemToDesktop(launcherModel.app, item, false);
		    }
		    items.add(item);
	      if (ifAddTracked) addedItems.add(item);
	      return true;
		  } else
		  	return false;
		}
	}

	/**
	 * Walks from the end so that removing at index size does not shift the indices still to be
	 * visited. For example, with three items, removing index 2 leaves indices 1 and 0 unchanged.
	 * Items removed here go to removedItems and lose their database rows. The index then drops the
	 * whole package in one more pass.
	 */
	public void removePackageItems(String packageName) {
		int size = items.size() - 1;
		while (size >= 0) {
			AppShortcutItem item = items.get(size);
			if ((item.getIntent() != null) && (item.getIntent().getComponent() != null) && (packageName.equals(item.intent.getComponent().getPackageName()))) {
				this.removeItemAt(size, item, true,false,false);
			}
			size --;
		}
		launcherModel.mItemIndex.removePackageItems(packageName);
	}
	
	public void removeItem(AppShortcutItem item) {
		removeItemIfPresent(item, true,false,false);
	}
	
	/**
	 * indexOf compares with equals, and an absent item changes nothing.
	 */
	public void removeItemIfPresent(AppShortcutItem item, boolean ifAddRemoved, boolean ifRemoveFromString, boolean ifRemoveFromDb) {
		synchronized (launcherModel.itemsLock) {
			int indexOf = items.indexOf(item);
			if (indexOf >= 0) removeItemAt(indexOf, item, ifAddRemoved,ifRemoveFromString,ifRemoveFromDb);
		}
	}

  /**
   * The two last flags are inverted: false means the step runs. ifRemoveFromString false removes
   * the item from mItemIndex, and ifRemoveFromDb false deletes the row by item.id. The icon cache
   * entry is evicted by component before the list entry is removed by index.
   */
  private void removeItemAt(int itemIndex, AppShortcutItem item,boolean ifAddRemoved, boolean ifRemoveFromString, boolean ifRemoveFromDb) {
  	if (ifRemoveFromString == false) launcherModel.mItemIndex.removeItem(item);
    if (ifAddRemoved) removedItems.add(item);
    appDataCache.remove(item.intent.getComponent());
    items.remove(itemIndex);
		if (ifRemoveFromDb == false) DbManager.deleteItemById(launcherModel.app, item.id);
  }
  
  /**
   * Returns the first item whose intent carries the custom shortcut action and whose
   * RecommendedApps entry has the queried package name. Returns null when there is no such item.
   */
  public AppShortcutItem findCustomShortcut(String query) {
		AppShortcutItem itemInfo = null;
		synchronized (launcherModel.itemsLock) {
			for (AppShortcutItem item: items) {
				Intent intent = item.getIntent();
				if (intent != null && intent.getAction() != null) {
					if (intent.getAction().equals("com.norbelor.launcher.custom_shortcut_action")) {
						AdItem app = RecommendedApps.getAppByIntent(launcherModel.app, intent);
						if (app != null && query.equals(app.getPackageName())) {
							itemInfo = item;
							break;
						}
					}
				}
			}
		}
		return itemInfo;
	}
  
  /**
   * Empties the four lists only. mItemIndex, the icon cache and the database keep their entries.
   */
  public void clear() {
  	items.clear();
    addedItems.clear();
    removedItems.clear();
    trackedItems.clear();
  }
  
}
