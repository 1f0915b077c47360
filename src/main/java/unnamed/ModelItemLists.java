/*
 * Keeps the regular app items in mItems and syncs them with installed packages. Package methods
 * query the package manager for launcher activities, then add, retarget, refresh or remove items
 * to match. Every removal goes through removeItemAt, which updates the index, the icon cache and
 * the database together. The side lists mNewItems, mBindItems, mChangedItems and mPendingItems
 * collect the items affected by each change for later binding; clearAll empties all of them except
 * mPendingItems. mItems is a CopyOnWriteArrayList, so readers can iterate it while these methods
 * change it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Pair;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModelItemLists {
    /**
     * Removed items waiting to be reported. LauncherModel.bindItem takes this list and swaps in a
     * new one.
     */
    public ArrayList<AppShortcutItem> mBindItems;
    /**
     * Items whose icon, label or component was refreshed in place, or placeholders that were
     * filled in.
     */
    public ArrayList<AppShortcutItem> mChangedItems;
    public CopyOnWriteArrayList<AppShortcutItem> mItems;
    final LauncherModel mModel;
    /**
     * Items added with persist set to true.
     */
    public ArrayList<AppShortcutItem> mNewItems;
    /**
     * Refreshed items whose component the model does not already hold, collected only by
     * updatePackages.
     */
    public ArrayList<AppShortcutItem> mPendingItems;
    private final App mApp;
    private final IconCache mIconCache;
    private final IconCacheManager mItemDeleter;

    public ModelItemLists(LauncherModel model, App app) {
        this.mModel = model;
        this.mItems = new CopyOnWriteArrayList();
        this.mNewItems = new ArrayList(42);
        this.mBindItems = new ArrayList();
        this.mChangedItems = new ArrayList();
        this.mPendingItems = new ArrayList();
        this.mApp = app;
        this.mIconCache = IconCache.getInstance(app);
        this.mItemDeleter = IconCacheManager.getInstance(app);
    }

    /**
     * Always passes updateIndex as true, so a new item (id below zero) is also written as a
     * desktop row.
     */
    public boolean addItem(AppShortcutItem info, boolean persist) {
        return addItemInternal(info, persist, true);
    }

    /**
     * Returns false when the component is already listed, when a new item belongs to the
     * launcher's own package, or when the model already holds the component. Otherwise the item is
     * added to mItems.
     */
    boolean addItemInternal(AppShortcutItem info, boolean persist, boolean updateIndex) {
        synchronized (this.mModel.itemsLock) {
            if (containsComponent(this.mItems, info.intent.getComponent())) {
                return false;
            }
            boolean z;
            ComponentName componentName = info.intent.getComponent();
            // The own-package check applies only to new items (id below zero). Items already
            // stored are accepted whatever their package.
            if (info.id < 0) {
                z = LauncherUtils.isLauncherPackage(componentName.getPackageName());
            } else {
                z = false;
            }
            if (z) {
                return false;
            }
            // The index is updated before the last check, so it is updated even when the item is
            // then refused because the model already holds its component.
            this.mModel.mItemIndex.replaceItem(info);
            if (componentName == null || !this.mModel.containsComponent(componentName)) {
                // New items are forced to a 1x1 span before they are stored.
                if (info.id < 0) {
                    info.spanX = 1;
                    info.spanY = 1;
                    if (updateIndex) {
                        LauncherModel.addItemToDesktop(this.mApp, info, false);
                    }
                }
                this.mItems.add(info);
                if (persist) {
                    this.mNewItems.add(info);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Through the parameter positions of removeItemAt, this removes the item from the index and
     * queues it in mBindItems.
     */
    public void removeItemFromList(AppShortcutItem info) {
        removeItem(info, true, false);
    }

    /**
     * Does nothing when the item is not in mItems. The second argument decides whether the item is
     * queued in mBindItems, and the third, when true, keeps the item in the index.
     */
    public void removeItem(AppShortcutItem info, boolean on_changed, boolean updating) {
        synchronized (this.mModel.itemsLock) {
            int index = this.mItems.indexOf(info);
            if (index >= 0) {
                removeItemAt(index, info, on_changed, updating);
            }
        }
    }

    /**
     * Removes the item everywhere at once: the index (unless the last flag is set), the icon cache
     * entry, the list slot and its database row by id.
     */
    private void removeItemAt(int i, AppShortcutItem v, boolean updating, boolean removeCategory) {
        if (!removeCategory) {
            this.mModel.mItemIndex.removeItem(v);
        }
        if (updating) {
            this.mBindItems.add(v);
        }
        this.mIconCache.remove(v.intent.getComponent());
        this.mItems.remove(i);
        DbManager.deleteItemById(this.mApp, v.id);
    }

    /**
     * mPendingItems is not cleared here.
     */
    public void clearAll() {
        this.mItems.clear();
        this.mNewItems.clear();
        this.mBindItems.clear();
        this.mChangedItems.clear();
    }

    /**
     * Creates items for a newly available package. The first created item fills the given
     * placeholder, and the rest are added as new items.
     */
    public void bindItemToPackage(Context context, String packageName, AppShortcutItem itemMatchingHolder) {
        List<ResolveInfo> lais = queryLauncherActivities(context, packageName);
        // With no launcher activities, the placeholder is taken out of the custom holder and
        // nothing is created.
        if (lais.size() <= 0) {
            this.mModel.mPendingItems.removeItemIfPresent(itemMatchingHolder, true, false, false);
            return;
        }
        ArrayList<AppShortcutItem> items = new ArrayList(lais.size());
        ArrayList<AppShortcutItem> bindApps = new ArrayList(lais.size());
        PackageManager manager = context.getPackageManager();
        for (ResolveInfo lai : lais) {
            AppShortcutItem item = this.mModel.mItemFactory.createItemFromResolveInfo(manager, lai, context, true);
            if (item != null) {
                // Items the package has a remembered folder for get that folder's value as
                // sequenceId. The others, including a remembered value of -1, are sent to
                // assignCategories.
                Pair catInfo = FolderShortcutView.recallFolder(packageName, false);
                if (catInfo == null || ((Integer) catInfo.second).intValue() == -1) {
                    bindApps.add(item);
                } else {
                    item.sequenceId = ((Integer) catInfo.second).intValue();
                }
                items.add(item);
            }
        }
        this.mModel.mPackageTracker.assignCategories(bindApps, false);
        for (AppShortcutItem item2 : items) {
            if (itemMatchingHolder != null) {
                // The first new activity takes over the placeholder item
                this.mModel.mPendingItems.removeItemIfPresent(itemMatchingHolder, false, false, true);
                itemMatchingHolder.copyFrom(item2);
                addItem(itemMatchingHolder, false);
                this.mChangedItems.add(itemMatchingHolder);
                DbManager.updateItemSync(context, itemMatchingHolder);
                itemMatchingHolder = null;
            } else {
                // Depending on a preference, an extra record for the component is added through
                // the model, but only when the model does not hold that component yet.
                if (LauncherPrefs.shouldAddNewAppsToWorkspace(context)) {
                    if (!(item2.getIntent() == null || item2.getIntent().getComponent() == null)) {
                        if (!this.mModel.containsComponent(item2.getIntent().getComponent())) {
                            ItemRecord archive = new ItemRecord();
                            archive.intent = item2.getIntent();
                            this.mModel.addItem(archive, true, true);
                        }
                    }
                }
                addItem(item2, true);
            }
        }
    }

    /**
     * Walks backwards so that removing by index does not shift entries that have not been visited
     * yet. Each removed item is queued in mBindItems.
     */
    public void removePackageItems(String packageName) {
        for (int i = this.mItems.size() - 1; i >= 0; i--) {
            AppShortcutItem info = this.mItems.get(i);
            if (packageName.equals(info.intent.getComponent().getPackageName())) {
                removeItemAt(i, info, true, false);
            }
        }
        this.mModel.mPackageTracker.removePackage(packageName);
        this.mModel.mItemIndex.removePackageItems(packageName);
    }

    /**
     * Rebuilds a package's items after it changes. One launcher activity with exactly one item
     * retargets that item. Otherwise stale items are removed, missing ones are added and the rest
     * are refreshed. No launcher activities removes them all.
     */
    public void updatePackageItems(Context context, String packageName) {
        int i;
        AppShortcutItem info;
        List<ResolveInfo> matches = queryLauncherActivities(context, packageName);
        if (matches.size() == 1) {
            // One launcher activity and exactly one existing item: retarget that item in place
            ResolveInfo newInfo = matches.get(0);
            AppShortcutItem existingInfo = null;
            boolean copyExisting = false;
            // copyExisting ends true only if exactly one item belongs to the package. A second
            // match sets it false, and every later item leaves it alone.
            for (i = this.mItems.size() - 1; i >= 0; i--) {
                AppShortcutItem info2 = this.mItems.get(i);
                if (!packageName.equals(info2.intent.getComponent().getPackageName())) {
                    info2 = existingInfo;
                } else if (existingInfo == null) {
                    existingInfo = info2;
                    copyExisting = true;
                } else {
                    copyExisting = false;
                    info2 = existingInfo;
                }
                existingInfo = info2;
            }
            if (copyExisting) {
                this.mIconCache.remove(existingInfo.intent.getComponent());
                this.mItemDeleter.removeItem(existingInfo);
                // The item stays the same object with the same id. Only its component, icon, label
                // and profileSerial change.
                existingInfo.intent.setComponent(new ComponentName(newInfo.activityInfo.packageName, newInfo.activityInfo.name));
                this.mIconCache.applyIconAndLabel(existingInfo, newInfo);
                existingInfo.profileSerial = LauncherUtils.getApkLastModified(newInfo);
                this.mChangedItems.add(existingInfo);
                return;
            }
        }
        if (matches.size() > 0) {
            for (i = this.mItems.size() - 1; i >= 0; i--) {
                info = this.mItems.get(i);
                ComponentName cn = info.intent.getComponent();
                // Removes items whose activity class is no longer listed for the package. Matching
                // is by class name only.
                if (packageName.equals(cn.getPackageName()) && !containsActivity(matches, cn)) {
                    removeItemAt(i, info, true, false);
                }
            }
            PackageManager pm = context.getPackageManager();
            i = 0;
            int len = matches.size();
            while (i < len) {
                ResolveInfo ri = matches.get(i);
                info = findItem(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
                // An activity with no item gets a new one added with persist set to true. An
                // existing one has its cache entry dropped and its icon and label reapplied.
                if (info == null) {
                    addItem(this.mModel.mItemFactory.createItemFromResolveInfo(pm, ri, context, true), true);
                } else {
                    this.mIconCache.remove(info.intent.getComponent());
                    this.mIconCache.applyIconAndLabel(info, ri);
                    info.profileSerial = LauncherUtils.getApkLastModified(ri);
                    this.mChangedItems.add(info);
                }
                i++;
            }
        } else {
            // The package has no launcher activities left, so every item of that package is
            // removed.
            for (i = this.mItems.size() - 1; i >= 0; i--) {
                info = this.mItems.get(i);
                if (packageName.equals(info.intent.getComponent().getPackageName())) {
                    removeItemAt(i, info, true, false);
                }
            }
        }
        // Not reached on the single-item retarget path, which returns before this line.
        this.mModel.mItemIndex.onPackageUpdated(packageName);
    }

    private List<ResolveInfo> queryLauncherActivities(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        mainIntent.setPackage(packageName);
        List<ResolveInfo> matches = pm.queryIntentActivities(mainIntent, 0);
        // An empty list replaces null so that callers can call size() directly.
        if (matches == null) {
            return Collections.emptyList();
        }
        return matches;
    }

    private boolean containsActivity(List<ResolveInfo> matches, ComponentName cn) {
        String className = cn.getClassName();
        for (ResolveInfo ri : matches) {
            if (ri.activityInfo.name.equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every item in the collection must have an explicit component, since the comparison runs
     * getComponent().equals(...) on each item.
     */
    private boolean containsComponent(CopyOnWriteArrayList<AppShortcutItem> collection, ComponentName componentName) {
        int len = collection.size();
        for (int i = 0; i < len; i++) {
            if (collection.get(i).getIntent().getComponent().equals(componentName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches from the end of the list, so with duplicates the later entry is returned. Items
     * without a component are skipped.
     */
    AppShortcutItem findItem(String packageName, String className) {
        for (int i = this.mItems.size() - 1; i >= 0; i--) {
            AppShortcutItem info = this.mItems.get(i);
            ComponentName cn = info.intent.getComponent();
            if (cn != null && packageName.equals(cn.getPackageName()) && className.equals(cn.getClassName())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Like the multi-activity path of updatePackageItems, but it also refreshes the system flag
     * and sortOrder. It adds nothing to mChangedItems, and packages with no launcher activities
     * are left untouched.
     */
    public void updatePackages(Context context, String[] packages) {
        for (String packageName : packages) {
            List<ResolveInfo> matches = queryLauncherActivities(context, packageName);
            if (matches.size() > 0) {
                for (int i = this.mItems.size() - 1; i >= 0; i--) {
                    ComponentName cn = this.mItems.get(i).intent.getComponent();
                    if (packageName.equals(cn.getPackageName()) && !containsActivity(matches, cn)) {
                        removeItemAt(i, this.mItems.get(i), true, false);
                    }
                }
                PackageManager pm = context.getPackageManager();
                int len = matches.size();
                for (int i2 = 0; i2 < len; i2++) {
                    ResolveInfo ri = matches.get(i2);
                    AppShortcutItem info = findItem(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
                    if (info == null) {
                        addItem(this.mModel.mItemFactory.createItemFromResolveInfo(pm, ri, context, true), true);
                    } else {
                        this.mIconCache.remove(info.getIntent().getComponent());
                        this.mIconCache.applyIconAndLabel(info, ri);
                        info.isSystemApp = (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        info.profileSerial = LauncherUtils.getApkLastModified(ri);
                        info.sortOrder = LauncherUtils.isExternalResolve(ri);
                        // A refreshed item with a component the model does not hold is queued in
                        // mPendingItems.
                        if (!(info.getIntent().getComponent() == null || this.mModel.containsComponent(info.getIntent().getComponent()))) {
                            this.mPendingItems.add(info);
                        }
                    }
                }
            }
        }
    }
}
