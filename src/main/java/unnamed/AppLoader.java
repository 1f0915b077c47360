/*
 * Syncs the launcher's stored app items with the activities the package manager reports, then
 * binds the results to the UI. loadApps drives it: an optional recent-tasks snapshot feeds
 * categorizeApps, which sorts existing and new items into output lists; bindPendingChanges and
 * bindWorkspaceItems remove vanished items and lay out new ones; updateItems refreshes matched
 * items and saves changed ones. Every UI call is wrapped in a Runnable handed to
 * model.runOnCallbacks, and the model's cancel, stop and pause checks are polled between steps.
 * resolveInfoCache carries ResolveInfos from categorizeApps to bindScreenLayout or
 * flushPendingResolves.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.util.Log;
import android.util.Pair;

import com.norbelor.launcher.screens.Workspace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppLoader {

	final ModelController model;
	private final LauncherCallbacks callbacks;
	private final Context context;

	/**
	 * Items to reconcile: a copy of the constructor's shortcut list plus each passed workspace
	 * item whose itemType is 0 or 1. categorizeApps dedupes them by intent or component.
	 */
	private final ArrayList<AppShortcutItem> workspaceItems;
	private final ArrayList<WorkspaceItem2> extraItems;

	/**
	 * Filled only when recentTasksEnabled, once for each newly created item. bindScreenLayout
	 * consumes entries for the first ItemLimits.maxItems apps of each folder, and
	 * flushPendingResolves drains and empties whatever is left.
	 */
	private final Map<AppShortcutItem, ResolveInfo> resolveInfoCache = new HashMap<AppShortcutItem, ResolveInfo>();

	/**
	 * Switches the whole path: it turns on the recent-tasks snapshot, the ResolveInfo cache and
	 * category folders in bindScreenLayout. When false, new apps are bound in plain batches.
	 */
	private final boolean recentTasksEnabled;

	/**
	 * Filled by updateItems with read-only snapshots of items whose icon was still the loading
	 * placeholder; each snapshot carries the cached icon and label.
	 */
	final ArrayList<LaunchableItem> pendingUpdates = new ArrayList<LaunchableItem>();

	public AppLoader(Context context, ModelController model, LauncherCallbacks callbacks, ArrayList<AppShortcutItem> arrayList, final ArrayList<WorkspaceItem2> workspaceItem2s, ArrayList<WorkspaceItem2> remaining,
			boolean recentTasksEnabled) {
		this.context = context;
		this.model = model;
		this.callbacks = callbacks;
		this.workspaceItems = new ArrayList<AppShortcutItem>(arrayList);
		for (WorkspaceItem2 workspaceItem2 : workspaceItem2s) {
			// Only itemType 0 and 1 are cast to AppShortcutItem; other types stay out of this
			// list.
			if (workspaceItem2.itemType == 0 || workspaceItem2.itemType == 1) {
				this.workspaceItems.add((AppShortcutItem) workspaceItem2);
			}
		}
		this.extraItems = remaining;
		this.recentTasksEnabled = recentTasksEnabled;
	}

	public void loadApps(boolean paramBoolean) {
		ArrayList<AppShortcutItem> workspaceUninstallIntents = new ArrayList<AppShortcutItem>();
		ArrayList<AppShortcutItem> appLabelResources = new ArrayList<AppShortcutItem>();
		ArrayList<AppShortcutItem> gesturesApps = new ArrayList<AppShortcutItem>();
		ArrayList<AppShortcutItem> staleGestures = new ArrayList<AppShortcutItem>();
		ArrayList<ResolveInfo> shortcutResolveInfos = new ArrayList<ResolveInfo>();
		CategoryStore categoryStore = this.model.launcherModel.getPackageTracker();
		// Stays null when recent tasks are off. If the lookup fails midway, the entries gathered
		// so far are kept.
		Map<ComponentName, Long> recentTasksMapping = null;
		if (this.recentTasksEnabled) {
			try {
				// Up to 20 recent tasks get descending timestamps in list order. With three tasks
				// the first gets now, the second now - 1 and the third now - 2, so list order
				// becomes lastUsedTime order.
				long now = System.currentTimeMillis();
				recentTasksMapping = new HashMap<ComponentName, Long>();
				ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(20, ActivityManager.RECENT_WITH_EXCLUDED);
				for (ActivityManager.RecentTaskInfo recentTaskInfo : recentTasks) {
					if ((recentTaskInfo.baseIntent != null) && (recentTaskInfo.baseIntent.getComponent() != null)) {
						recentTasksMapping.put(recentTaskInfo.baseIntent.getComponent(), now);
					}
					if (recentTaskInfo.origActivity != null) {
						recentTasksMapping.put(recentTaskInfo.origActivity, now);
					}
					now--;
				}
				// These calls sit inside the same try, so any Throwable from them or from the task
				// query is swallowed and loading continues.
				ShortcutActions.incrementUsage(this.context, "app_list", 2);
				ShortcutActions.incrementUsage(this.context, "theme_store", 2);
			} catch (Throwable e) {
			}
		}
		// The output lists are filled here. staleGestures and shortcutResolveInfos are filled
		// together, so they stay index-aligned for updateItems. recentStatsMapping is passed as
		// null, so usage data comes from recentTasksMapping.
		categorizeApps(this.context, this.callbacks, categoryStore, this.workspaceItems, workspaceUninstallIntents, appLabelResources, gesturesApps, staleGestures,
				shortcutResolveInfos, recentTasksMapping, null);
		if (this.model.isCancelled()) {
			return;
		}
		filterUnbound(gesturesApps, staleGestures);
		// When false, removals and the binding of new apps are skipped, and only matched items are
		// refreshed.
		if (paramBoolean) {
			bindPendingChanges(this.context, this.callbacks, workspaceUninstallIntents, appLabelResources);
			if (this.model.isCancelled()) {
				return;
			}
			bindWorkspaceItems(this.context, this.callbacks, categoryStore, gesturesApps);
		}
		if (this.model.isCancelled()) {
			return;
		}
		updateItems(this.context, this.callbacks, staleGestures, shortcutResolveInfos, recentTasksMapping, null);
	}

	private void filterUnbound(List<AppShortcutItem> paramList1, List<AppShortcutItem> paramList2) {
	}

	/**
	 * Drains resolveInfoCache into two index-aligned lists and runs updateItems on them with no
	 * usage maps, which refreshes icons, labels and flags. Entries with a null key or value are
	 * dropped. The map is cleared before the update, so a second call does nothing.
	 */
	public void flushPendingResolves(Context context, LauncherCallbacks callbacks) {
		ArrayList<AppShortcutItem> gesturesApps = new ArrayList<AppShortcutItem>();
		ArrayList<ResolveInfo> staleGestures = new ArrayList<ResolveInfo>();
		for (Map.Entry<AppShortcutItem, ResolveInfo> entry : this.resolveInfoCache.entrySet()) {
			if ((entry.getKey() != null) && (entry.getValue() != null)) {
				gesturesApps.add(entry.getKey());
				staleGestures.add(entry.getValue());
			}
		}
		this.resolveInfoCache.clear();
		updateItems(context, callbacks, gesturesApps, staleGestures, null, null);
	}

	/**
	 * Compares stored items with the launcher activities and fills the output lists. Widget-type
	 * items whose intent no longer resolves go to workspaceUninstallIntents, and app items whose
	 * component is gone go to appLabelResources. Matched items go to staleGestures, with their
	 * ResolveInfo at the same index in shortcutResolveInfos. Activities without an item become new
	 * items in gesturesApps. When the query yields null, every list stays empty.
	 */
	private void categorizeApps(Context context, LauncherCallbacks callbacks, CategoryStore categoryStore, ArrayList<AppShortcutItem> workspaceItems, List<AppShortcutItem> workspaceUninstallIntents,
			List<AppShortcutItem> appLabelResources, List<AppShortcutItem> gesturesApps, List<AppShortcutItem> staleGestures, List<ResolveInfo> shortcutResolveInfos,
			Map<ComponentName, Long> recentTasksMapping, Map<ComponentName, Pair<Long, Integer>> recentStatsMapping) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> launcherApps = queryLauncherActivities(packageManager);
		if (launcherApps != null) {
			// The LinkedHashMaps keep the first item seen for each intent or component. Any later
			// duplicate is removed from its holder instead of being kept.
			Map<ComponentName, AppShortcutItem> componentShortcuts = new LinkedHashMap<ComponentName, AppShortcutItem>();
			Map<Intent, AppShortcutItem> intentShortcuts = new LinkedHashMap<Intent, AppShortcutItem>();
			for (AppShortcutItem appShortcutItem : workspaceItems) {
				if (appShortcutItem.isWidget()) {
					if (intentShortcuts.containsKey(appShortcutItem.intent)) {
						this.model.getShortcutsHolder().removeItem(appShortcutItem);
					} else {
						intentShortcuts.put(appShortcutItem.intent, appShortcutItem);
					}

				} else {
					if (componentShortcuts.containsKey(appShortcutItem.intent.getComponent())) {
						this.model.getAppsHolder().removeItemFromList(appShortcutItem);
					} else {
						componentShortcuts.put(appShortcutItem.intent.getComponent(), appShortcutItem);
					}
				}
			}
			// Custom shortcuts are never checked. Any other item with no activity for its intent
			// is marked for removal.
			for (AppShortcutItem appShortcutItem : intentShortcuts.values()) {
				if (ShortcutActions.isCustomShortcut(appShortcutItem)) {
					continue;
				}
				List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(appShortcutItem.getIntent(), 0);
				if ((resolveInfos == null) || (resolveInfos.size() <= 0)) {
					workspaceUninstallIntents.add(appShortcutItem);
				}
			}
			int launcherApps1Size = launcherApps.size();
			ArrayList<ResolveInfo> arrayList = new ArrayList<ResolveInfo>(launcherApps1Size);
			for (ResolveInfo resolveInfo : launcherApps) {
				// Removing the match from componentShortcuts leaves only items without a launcher
				// activity for the pass after the batch loop.
				AppShortcutItem shortCutItem = componentShortcuts.remove(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
				if (shortCutItem == null) {
					arrayList.add(resolveInfo);
				}
				if (shortCutItem != null) {
					staleGestures.add(shortCutItem);
					shortcutResolveInfos.add(resolveInfo);
					boolean isSystemApp = (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
					// A changed FLAG_SYSTEM state is written to the item. isPinned then marks it
					// for the database write at the end of updateItems.
					if (isSystemApp != shortCutItem.isSystemApp) {
						shortCutItem.isSystemApp = isSystemApp;
						shortCutItem.isPinned = true;
					}
				}
			}
			int arrayListSize = arrayList.size();
			// A batchSize of 0 means one batch holding every new activity. isStopped is only
			// checked between batches, so a stop during a batch still lets that batch finish.
			int batchSize = model.batchSize == 0 ? arrayListSize : model.batchSize;
			int i = 0;
			while ((i < arrayListSize) && (!model.isStopped())) {
				for (int j = 0; (i < arrayListSize) && (j < batchSize); i++, j++) {
					ResolveInfo resolveInfo = arrayList.get(i);
					AppShortcutItem appShortcutItem = LauncherItemFactory.getInstance(context).createItemFromResolveInfo(packageManager, resolveInfo, context, !this.recentTasksEnabled);
					// The cache is only needed when category folders will later fill titles and
					// icons from it.
					if (this.recentTasksEnabled) {
						resolveInfoCache.put(appShortcutItem, resolveInfo);
					}
					// Usage comes from recentStatsMapping when it has entries. Otherwise it comes
					// from recentTasksMapping, with useCount set to 1.
					if ((recentStatsMapping == null) || (recentStatsMapping.isEmpty())) {
						if ((recentTasksMapping != null) && (recentTasksMapping.containsKey(appShortcutItem.getComponentName()))) {
							appShortcutItem.lastUsedTime = recentTasksMapping.get(appShortcutItem.getComponentName());
							appShortcutItem.useCount = 1;
						}
					} else {
						if (recentStatsMapping.containsKey(appShortcutItem.getComponentName())) {
							Pair<Long, Integer> pair = recentStatsMapping.get(appShortcutItem.getComponentName());
							appShortcutItem.lastUsedTime = pair.first;
							appShortcutItem.useCount = pair.second;
						}
					}
					gesturesApps.add(appShortcutItem);
				}
			}
			// Items left here have no launcher activity. A cancellation ends this pass at once and
			// also skips assignCategories.
			for (AppShortcutItem appShortcutItem : componentShortcuts.values()) {
				if (model.isCancelled()) {
					return;
				}
				ResolveInfo resolveInfo = null;
				// Items with sortOrder 1, a null component or the com.android.stk package are kept
				// with a null ResolveInfo, which makes updateItems give them the default icon.
				if ((appShortcutItem.sortOrder == 1) || (appShortcutItem.getComponentName() == null) || ("com.android.stk".equals(appShortcutItem.getComponentName().getPackageName()))) {
					staleGestures.add(appShortcutItem);
					shortcutResolveInfos.add(null);
				} else {
					// For launcher packages resolveInfo stays null, so such items are always
					// queued for removal. Other items get a direct component lookup.
					if (!LocaleUtils.isLauncherPackage(appShortcutItem.getComponentName().getPackageName())) {
						resolveInfo = findResolveInfo(packageManager, appShortcutItem.getComponentName());
					}

					if (resolveInfo == null) {
						appLabelResources.add(appShortcutItem);
					}
				}
			}
			categoryStore.assignCategories(gesturesApps, recentTasksEnabled);
		}

	}

	/**
	 * Returns the first activity matching the exact component, or null when none matches or the
	 * query throws.
	 */
	private ResolveInfo findResolveInfo(PackageManager packageManager, ComponentName componentName) {
		try {
			Intent intent = new Intent();
			intent.setComponent(componentName);
			List<ResolveInfo> resolvedApps = packageManager.queryIntentActivities(intent, 0);
			if ((resolvedApps != null) && (resolvedApps.size() > 0)) {
				return resolvedApps.get(0);
			}
		} catch (Exception ex) {

		}
		return null;
	}

	/**
	 * Removes the given items from both holders and gathers everything each holder reported,
	 * resetting those lists. It then saves categories for the combined list and posts
	 * bindAppsUpdated with it. A cancellation returns the partial list without saving or posting.
	 * loadApps ignores the returned list.
	 */
	private List<AppShortcutItem> bindPendingChanges(final Context context, final LauncherCallbacks callbacks, List<AppShortcutItem> workspaceUninstallIntents, List<AppShortcutItem> appLabelResources) {

		final List<AppShortcutItem> result = new ArrayList<AppShortcutItem>();
		for (AppShortcutItem appShortcutItem : workspaceUninstallIntents) {
			if (model.isCancelled()) {
				return result;
			}
			model.getShortcutsHolder().removeItem(appShortcutItem);
		}
		// The holder's list is swapped for a new one, so the posted list is not mixed with later
		// removals.
		result.addAll(model.getShortcutsHolder().removedItems);
		model.getShortcutsHolder().removedItems = new ArrayList<AppShortcutItem>();
		if (appLabelResources != null && !appLabelResources.isEmpty()) {
			// Records one event per call, with the number of vanished app items as its value.
			StatsTracker.recordEvent("卸载", "sync", appLabelResources.size() + "");
		}

		for (AppShortcutItem appShortcutItem : appLabelResources) {
			if (model.isCancelled()) {
				return result;
			}
			model.getAppsHolder().removeItemFromList(appShortcutItem);
		}
		result.addAll(model.getAppsHolder().mBindItems);
		model.getAppsHolder().mBindItems = new ArrayList<AppShortcutItem>();
		CategoryStore.getInstance(this.context).saveCategories(result);
		model.runOnCallbacks(callbacks, new Runnable() {
			@Override
			public void run() {
				LauncherCallbacks launcherCallbacks = model.resolveCallbacks(callbacks);
				if (launcherCallbacks != null) {
					launcherCallbacks.bindAppsUpdated(result, true);
				} else {
					Log.i("Launcher.Model", "not binding apps: no Launcher activity");
				}
			}
		});
		return result;
	}
	
	/**
	 * Posts the shortcut holder's addedItems, then lays out the new apps. A fresh list is swapped
	 * in before posting, so the UI gets a list this thread no longer touches. categoryStore is not
	 * used here.
	 */
	private void bindWorkspaceItems(final Context context, final LauncherCallbacks callbacks, CategoryStore categoryStore, List<AppShortcutItem> paramList) {
		if (!this.model.getShortcutsHolder().addedItems.isEmpty()) {
			final ArrayList<AppShortcutItem> binds = this.model.getShortcutsHolder().addedItems;
			this.model.getShortcutsHolder().addedItems = new ArrayList<AppShortcutItem>();
			this.model.runOnCallbacks(callbacks, new Runnable() {
				@Override
				public void run() {
					LauncherCallbacks launcherCallbacks = AppLoader.this.model.resolveCallbacks(callbacks);
					if (launcherCallbacks != null) {
						launcherCallbacks.bindFolders(binds, false, true);
					} else {
						Log.i("Launcher.Model", "not binding apps: no Launcher activity");
					}
				}
			});
		}
		bindScreenLayout(context, callbacks, paramList);
	}

	/**
	 * Adds apps to the apps holder batchSize at a time and posts whatever the holder put in
	 * mNewItems after each batch. A batch that adds nothing posts nothing. With batchSize 0
	 * everything is one batch, and isStopped ends the loop between batches.
	 */
	private void bindInBatches(Context context, final LauncherCallbacks callbacks, List<AppShortcutItem> appsToBind, CategoryStore categoryStore) {
		int size = appsToBind.size();
		int currentCount = 0;
		int batchSize = this.model.batchSize == 0 ? size : this.model.batchSize;
		while ((currentCount < size) && (!this.model.isStopped())) {
			int binded = 0;
			while (currentCount < size && binded < batchSize) {
				AppShortcutItem shortcutItem = appsToBind.get(currentCount);
				this.model.getAppsHolder().addItem(shortcutItem, true);
				currentCount++;
				binded++;
			}
			if (this.model.getAppsHolder().mNewItems.isEmpty()) {
				// currentCount has already moved past this batch, so continue cannot loop forever.
				continue;
			}
			final ArrayList<AppShortcutItem> binds = this.model.getAppsHolder().mNewItems;
			this.model.getAppsHolder().mNewItems = new ArrayList<AppShortcutItem>();
			this.model.runOnCallbacks(callbacks, new Runnable() {
				@Override
				public void run() {
					LauncherCallbacks launcherCallbacks = AppLoader.this.model.resolveCallbacks(callbacks);
					if (launcherCallbacks != null) {
						launcherCallbacks.bindFolders(binds, false, true);
					} else {
						Log.i("Launcher.Model", "not binding apps: no Launcher activity");
					}
				}
			});
		}
	}
	
	/**
	 * Adds new apps to the desktop model when auto-add is on. Without recent tasks it just binds
	 * them in batches. Otherwise it groups them with the stored WorkspaceItems into category
	 * folders and puts at most one app of category 6 on a grid cell. It then reports category
	 * coverage and posts the folders.
	 */
	private void bindScreenLayout(Context context, final LauncherCallbacks callbacks, List<AppShortcutItem> appsToBind) {
		if (LauncherPrefs.isAutoAddEnabled(context)) {
			for (LaunchableItem item : appsToBind) {
				// Only items whose component is not already in the launcher model get a new
				// record.
				if ((item.getIntent() != null) && (item.getIntent().getComponent() != null) && (!this.model.launcherModel.containsComponent(item.getIntent().getComponent()))) {
					ItemRecord dbItem = new ItemRecord();
					dbItem.intent = item.getIntent();
					this.model.launcherModel.addItem(dbItem, true, true);
				}
			}
		}
		if (!this.recentTasksEnabled) {
			bindInBatches(context, callbacks, appsToBind, this.model.launcherModel.getPackageTracker());
			return;
		}
		// Group items by category; items without one go to -100.
		Map<Integer, List<WorkspaceItem2>> map = new HashMap<Integer, List<WorkspaceItem2>>();
		for (WorkspaceItem2 item : this.extraItems) {
			if (item instanceof WorkspaceItem) {
				int count = item.getCount() >= 0 ? item.getCount() : -100;
				List<WorkspaceItem2> list = map.get(count);
				if (list == null) {
					list = new ArrayList<WorkspaceItem2>();
					map.put(count, list);
				}
				list.add(item);
			}
		}
		for (AppShortcutItem appShortcutItem : appsToBind) {
			// Only apps that addItemInternal accepts join a category list.
			if (this.model.getAppsHolder().addItemInternal(appShortcutItem, false, false)) {
				int count = appShortcutItem.getCount() >= 0 ? appShortcutItem.getCount() : -100;
				List<WorkspaceItem2> list = map.get(count);
				if (list == null) {
					list = new ArrayList<WorkspaceItem2>();
					map.put(count, list);
				}
				list.add(appShortcutItem);
			}
		}
		// This runs before folders are built, so an app placed on a cell is removed from its
		// category list and does not also land in a folder.
		final ArrayList<WorkspaceItem2> collectCellItems = collectCellItems(context, map);
		if (!collectCellItems.isEmpty()) {
			this.model.runOnCallbacks(callbacks, new Runnable() {
				public void run() {
					LauncherCallbacks launcherCallbacks = AppLoader.this.model.resolveCallbacks(callbacks);
					if (launcherCallbacks != null) {
						launcherCallbacks.bindItemsRange(collectCellItems, 0, collectCellItems.size());
					}
				}
			});
		}
		Map<Integer, FolderItem> folders = new LinkedHashMap<Integer, FolderItem>();
		Iterator<Map.Entry<Integer, List<WorkspaceItem2>>> iterator = null;
		// Known categories first in fixed order, then any remaining ones.
		for (int i = 0;; i++) {
			Map.Entry<Integer, List<WorkspaceItem2>> entry = null;
			List<WorkspaceItem2> list = null;
			int currentOrder;
			if (i < PRIORITY_ORDER.length) {
				currentOrder = PRIORITY_ORDER[i];
				list = map.remove(currentOrder);
			} else {
				if (iterator == null) {
					iterator = map.entrySet().iterator();
				}
				if (!iterator.hasNext()) {
					break;
				}
				entry = iterator.next();
				currentOrder = entry.getKey();
				list = entry.getValue();
			}

			if (list == null) {
				continue;
			}
			if (!list.isEmpty()) {
				FolderItem folderItem = new FolderItem();
				folderItem.sequenceId = currentOrder;
				ShortcutNameKey nameKey = CategoryStore.getInstance(context).getNameKey(currentOrder);
				folderItem.folderTitle = nameKey.title;
				folderItem.titleResourceName = nameKey.key;
				LauncherModel.addItemToDesktop(context, folderItem, false);
				folders.put(currentOrder, folderItem);
				for (int j = 0; j < list.size(); j++) {
					WorkspaceItem2 item2 = list.get(j);
					// Only the first ItemLimits.maxItems app children get title and icon from the
					// cached ResolveInfo and are dropped from the cache. Later ones stay cached
					// for flushPendingResolves.
					if ((j < ItemLimits.maxItems) && ((item2 instanceof AppShortcutItem))) {
						ResolveInfo resolveInfo = resolveInfoCache.get(item2);
						if (resolveInfo != null) {
							LauncherItemFactory.getInstance(context).fillTitleAndIcon((AppShortcutItem) item2, ((AppShortcutItem) item2).getComponentName(), resolveInfo, recentTasksEnabled);
						}
						resolveInfoCache.remove(item2);
					}
					folderItem.addChild((FolderChildItem) item2);
					DbManager.saveItem(context, item2, item2.container);
				}
			}
		}
		final ScreenMap<Long, FolderItem> screenMap = new ScreenMap<Long, FolderItem>();
		final ArrayList<FolderItem> folderList = new ArrayList<FolderItem>();
		// The -100 folder is moved to the end of folderList, after any categories outside
		// PRIORITY_ORDER.
		FolderItem classifyItem = folders.remove(-100);
		folderList.addAll(folders.values());
		int categorizedCount = 0;
		for (FolderItem dbFolderItem : folderList) {
			categorizedCount += dbFolderItem.getItems().size();
		}
		int unclassifiedCount = 0;
		if (classifyItem != null) {
			folderList.add(classifyItem);
			unclassifiedCount += classifyItem.getItems().size();
		}
		if ((categorizedCount > 0) || (unclassifiedCount > 0)) {
			// The value is the share of categorized items in percent: 30 categorized and 10
			// unclassified gives round(100 * 30 / 40) = 75. The guard above keeps the divisor
			// above zero.
			StatReporter.reportKeyed(NetworkUtils3.isChinaRegion(context) ? "I3" : "I5", Math.round(100.0F * categorizedCount / (categorizedCount + unclassifiedCount)));
		}
		if ((classifyItem != null) && (classifyItem.getItems() != null) && (!classifyItem.getItems().isEmpty())) {
			List<HashMap<String, String>> statMaps = new ArrayList<HashMap<String, String>>(classifyItem.getItems().size());
			for (int position = 0; position < classifyItem.getItems().size(); position++) {
				// A child without an intent or component throws here and is skipped, so only
				// readable package names are reported.
				try {
					HashMap<String, String> dbCategoryItem = new HashMap<String, String>();
					dbCategoryItem.put("P", classifyItem.getItems().get(position).getIntent().getComponent().getPackageName());
					statMaps.add(dbCategoryItem);
				} catch (Throwable dbIconHolder) {
				}
			}
			if (!statMaps.isEmpty()) {
				StatReporter.reportStatMaps(NetworkUtils3.isChinaRegion(context) ? "ID" : "IE", statMaps.toArray(new HashMap[statMaps.size()]));
			}
		}

		Iterator<FolderItem> iterator2 = folderList.iterator();
		while (iterator2.hasNext()) {
			FolderItem folderItem = iterator2.next();
			// screenMap is keyed by each folder's id.
			screenMap.put(folderItem.id, folderItem);
		}
		this.model.runOnCallbacks(callbacks, new Runnable() {
			@Override
			public void run() {
				LauncherCallbacks launcherCallbacks = AppLoader.this.model.resolveCallbacks(callbacks);
				if (launcherCallbacks != null) {
					if (!screenMap.isEmpty()) {
						launcherCallbacks.bindFolderContents(screenMap);
					}
					if (!folderList.isEmpty()) {
						launcherCallbacks.bindFolders(folderList, false, true);
					}
				} else {
					Log.i("Launcher.Model", "not binding apps: no Launcher activity");
				}
			}
		});
	}

	/**
	 * Folder order for known category keys. -100 is the key used for items with a negative count.
	 */
	private static final int[] PRIORITY_ORDER = new int[] { 6, 3, 8, 7, 9, 10, 2, 4, 1, 5, 0, -100 };

	/**
	 * Tries to put the first app of category 6 on one cell: offset 0 past
	 * Workspace.getScreenOffset(), screen customLayout[0] - 2, cellY 2. With customLayout[0] = 5,
	 * that is screen 3 and cellY 2. Any Throwable from placement is swallowed, and the list is
	 * returned as collected.
	 */
	private static ArrayList<WorkspaceItem2> collectCellItems(Context paramContext, Map<Integer, List<WorkspaceItem2>> gridItems) {
		ArrayList<WorkspaceItem2> workspace = new ArrayList<WorkspaceItem2>();
		int[] customLayout = LauncherPrefs.getCustomLayout(paramContext);
		int bottomRow = customLayout[0] - 2;
		try {
			tryPlaceItem(paramContext, workspace, gridItems, 6, 0, bottomRow, 2);
		} catch (Throwable th) {

		}
		return workspace;
	}

	/**
	 * Looks only at the first item stored under key column. If it is an app and placeInScreen
	 * succeeds, it is added to placed and removed from the map's list.
	 */
	private static void tryPlaceItem(Context context, ArrayList<WorkspaceItem2> placed, Map<Integer, List<WorkspaceItem2>> gridItems, int column, int row, int startCol, int startRow) {
		List<WorkspaceItem2> items = gridItems.get(column);
		if (items != null) {
			Iterator<WorkspaceItem2> iterator = items.iterator();
			if (iterator.hasNext()) {
				WorkspaceItem2 item = iterator.next();
				if ((item instanceof AppShortcutItem)) {
					AppShortcutItem shortcut = (AppShortcutItem) item;
					if (placeInScreen(context, shortcut, row, startCol, startRow)) {
						placed.add(shortcut);
						iterator.remove();
					}
				}
			}
		}
	}

	/**
	 * Rejects an offset outside 0..8, a screen outside the layout's column count, a cellY outside
	 * its row count, and any occupied cell. Otherwise it writes container -100, the position and
	 * the screen to the item and inserts it through DbManager. In a layout of 5 columns and 5
	 * rows, screen 3 and cellY 2 pass the bounds check.
	 */
	private static boolean placeInScreen(Context context, AppShortcutItem item, int paramInt1, int paramInt2, int paramInt3) {
		int[] customLayout = LauncherPrefs.getCustomLayout(context);
		int cols = customLayout[0];
		int rows = customLayout[1];
		if ((paramInt1 < 0) || (paramInt1 >= 9) || (paramInt2 < 0) || (paramInt2 >= cols) || (paramInt3 < 0) || (paramInt3 >= rows)) {
			return false;
		}
		int cellX = Workspace.getScreenOffset() + paramInt1;
		if (DbManager.hasItemAt(context, cellX, paramInt3, paramInt2)) {
			return false;
		}
		item.container = -100L;
		item.cellX = cellX;
		item.cellY = paramInt3;
		item.screen = paramInt2;
		DbManager.addItemInPlace(context, item);
		return true;
	}

	/**
	 * Refreshes each item's icon, label, sort order, APK time, system flag and usage from the
	 * ResolveInfo at the same index. Items are posted to the UI in batches, and the changed ones
	 * (isPinned) are written to the database at the end. Work runs at background priority, and the
	 * saved priority of model.threadId is restored on every return.
	 */
	private void updateItems(Context context, LauncherCallbacks launcherCallbacks, ArrayList<AppShortcutItem> appsToBind, ArrayList<ResolveInfo> resolveInfos, Map<ComponentName, Long> recentTasksMapping,
			Map<ComponentName, Pair<Long, Integer>> propertyMapping) {
		int tid = Process.getThreadPriority(this.model.threadId);
		// Loading runs at background priority. The saved priority is set back before returning.
		this.model.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		// Blocks while the model is paused, before any item is touched.
		model.waitIfPaused();
		int size = appsToBind.size();
		if (size == 0) {
			model.setThreadPriority(tid);
			return;
		}
		int batchSize = model.batchSize == 0 ? size : model.batchSize;
		ArrayList<AppShortcutItem> updated = new ArrayList<AppShortcutItem>(size);
		ArrayList<AppShortcutItem> currentBinds = new ArrayList<AppShortcutItem>(batchSize);
		int i = 0;
		while (i < size) {
			if (model.isStopped()) {
				model.setThreadPriority(tid);
				return;
			}
			final AppShortcutItem shortcutItem = appsToBind.get(i);
			ResolveInfo resolveInfo = resolveInfos.get(i);
			// A null ResolveInfo, used for kept items without a launcher activity, only gets the
			// default icon; the item is still bound.
			if (resolveInfo == null) {
				shortcutItem.setIcon(new IconHolder(model.iconCache.getDefaultIcon()));
			} else {
				String newLabel;
				// This is an identity comparison with the loading bitmap. While that bitmap shows,
				// the icon is not replaced here; a snapshot with the cached icon and label goes to
				// pendingUpdates instead.
				boolean loadingIcon = (shortcutItem.iconHolder != null && shortcutItem.iconHolder.getBitmap() == model.iconCache.getLoadingIconBitmap());
				if (!loadingIcon) {
					shortcutItem.setIcon(this.model.iconCache.getIconForIntentInfo(shortcutItem.getIntent(), resolveInfo));
					newLabel = this.model.iconCache.getLabelForIntentLoaded(shortcutItem.getIntent(), resolveInfo);
				} else {
					newLabel = this.model.iconCache.getLabelForIntent(shortcutItem.getIntent(), resolveInfo);
					final IconHolder iconHolder = this.model.iconCache.getCachedIconForIntent(shortcutItem.getIntent(), resolveInfo);
					final String finalLabel = newLabel;
					// The snapshot's setters do nothing and isInstalledFor always returns true.
					// The other getters read through to shortcutItem, except the title and icon,
					// which were fixed when it was built.
					pendingUpdates.add(new LaunchableItem() {

						@Override
						public int getItemType() {
							return shortcutItem.getItemType();
						}

						@Override
						public Intent getIntent() {
							return shortcutItem.getIntent();
						}

						@Override
						public String getTitle() {
							return finalLabel;
						}

						@Override
						public void setLabel(String label) {
						}

						@Override
						public IconHolder getIcon(IconCache iconCache) {
							return iconHolder;
						}

						@Override
						public void setIcon(IconHolder holder) {
						}

						@Override
						public boolean isInstalledFor(Context paramContext) {
							return true;
						}

						@Override
						public int getStatus() {
							return shortcutItem.getStatus();
						}

						@Override
						public boolean isEnabled() {
							return shortcutItem.isEnabled();
						}

						@Override
						public long getItemId2() {
							return shortcutItem.getItemId2();
						}

						@Override
						public long getSortOrder() {
							return shortcutItem.getSortOrder();
						}
					});
				}
				// Each field that differs is overwritten and sets isPinned, which the end of this
				// method uses to pick items for DbManager.updateShortcutInfo.
				if (!LocaleUtils.objectsEqual(shortcutItem.getTitle(), newLabel)) {
					shortcutItem.setLabel(newLabel);
					shortcutItem.isPinned = true;
				}
				int newPosition = LocaleUtils.isExternalResolve(resolveInfo);
				if (shortcutItem.sortOrder != newPosition) {
					shortcutItem.sortOrder = newPosition;
					shortcutItem.isPinned = true;
				}
				long lastUpdateTime = LocaleUtils.getApkLastModified(resolveInfo);
				if (shortcutItem.profileSerial != lastUpdateTime) {
					shortcutItem.profileSerial = lastUpdateTime;
					shortcutItem.isPinned = true;
				}
				boolean isSystemApp = (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
				if (shortcutItem.isSystemApp != isSystemApp) {
					shortcutItem.isSystemApp = isSystemApp;
					shortcutItem.isPinned = true;
				}
				if ((propertyMapping == null) || (propertyMapping.isEmpty())) {
					if ((recentTasksMapping != null) && (recentTasksMapping.containsKey(shortcutItem.getComponentName()))) {
						shortcutItem.lastUsedTime = recentTasksMapping.get(shortcutItem.getComponentName());
						shortcutItem.useCount = 1;
						shortcutItem.isPinned = true;
					}
				} else {
					if (propertyMapping.containsKey(shortcutItem.getComponentName())) {
						Pair<Long, Integer> statsPair = propertyMapping.get(shortcutItem.getComponentName());
						shortcutItem.lastUsedTime = statsPair.first;
						shortcutItem.useCount = statsPair.second;
						shortcutItem.isPinned = true;
					}

				}
			}
			currentBinds.add(shortcutItem);
			model.waitIfPaused();
			// currentBinds is replaced after each flush, so this fires when it reaches batchSize.
			// With batchSize 10 and 25 items, the loop posts 10 and then 10, and the last 5 go out
			// after it.
			if (currentBinds.size() % batchSize == 0) {
				bindItemsToCallbacks(launcherCallbacks, currentBinds);
				updated.addAll(currentBinds);
				currentBinds = new ArrayList<AppShortcutItem>(batchSize);
				Log.d("Launcher.Model", "batch update shortcut");
			}
			i++;
		}
		if (!currentBinds.isEmpty()) {
			bindItemsToCallbacks(launcherCallbacks, currentBinds);
			updated.addAll(currentBinds);
		}
		// A stop returns before this point and a cancellation skips it, so in both cases changed
		// items are bound but not saved.
		if (!updated.isEmpty() && !model.isCancelled()) {
			for (AppShortcutItem item : updated) {
				if (item.isPinned) {
					DbManager.updateShortcutInfo(context, item);
				}
			}
		}
		model.setThreadPriority(tid);
	}

	/**
	 * Returns MAIN/LAUNCHER activities minus those of launcher packages. It returns null when the
	 * query throws or nothing is left, which makes categorizeApps skip all work.
	 */
	protected List<ResolveInfo> queryLauncherActivities(PackageManager paramPackageManager) {
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");
		List<ResolveInfo> results = null;
		try {
			results = paramPackageManager.queryIntentActivities(intent, 0);
		} catch (Exception exception) {
			Log.e("Launcher.Model", "Failed to query the intent activities.", exception);
		}
		if (results == null) {
			return null;
		}
		Iterator<ResolveInfo> iterator = results.iterator();
		while (iterator.hasNext()) {
			ResolveInfo resolveInfo = iterator.next();
			ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
			if (LocaleUtils.isLauncherPackage(resolveInfo.activityInfo.applicationInfo.packageName)) {
				iterator.remove();
			}
		}
		if (results.size() == 0) {
			return null;
		}
		return results;
	}

	/**
	 * Posts bindMovedItems with the list; updateItems never modifies a list after handing it here.
	 */
	private void bindItemsToCallbacks(final LauncherCallbacks callbacks, final ArrayList<AppShortcutItem> items) {
		this.model.runOnCallbacks(callbacks, new Runnable() {
			public void run() {
				LauncherCallbacks launcherCallbacks = AppLoader.this.model.resolveCallbacks(callbacks);
				if (launcherCallbacks != null) {
					launcherCallbacks.bindMovedItems(items, null);
				} else {
					Log.i("Launcher.Model", "not binding apps: no Launcher activity");
				}
			}
		});
	}
}
