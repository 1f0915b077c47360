/*
 * Holds the launcher's app model and sends launches, lookups and edits to three holders.
 * mCurrentItems keeps regular app items, mPendingItems keeps custom items, and mItemIndex indexes
 * both by component and intent. Regular items are the ones ModelItemLists manages under itemsLock.
 * Launch intents update usage counters and persist them through DbManager. Removal results reach
 * the UI through bindItem, which hands the batched removed items to the registered callbacks on
 * the icon task queue.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.norbelor.launcher.App;
import com.norbelor.launcher.iphone.model.LauncherProvider;

import java.util.ArrayList;
import java.util.Iterator;

public class LauncherModel extends ItemDbMapperBase {
    final Object mLock;
    /**
     * ModelItemLists synchronizes on this lock for every add and every removal by item.
     */
    final Object itemsLock;
    final LauncherItemFactory mItemFactory;
    /**
     * Holds custom items. addItem and updateItem send an item here when isCustom() is true.
     */
    protected ItemRegistry mPendingItems;
    final CategoryStore mPackageTracker;
    /**
     * Holds non-custom app items. Its mItems list feeds getItemCount, getAllItems, getCachedItems
     * and the hasItem checks.
     */
    protected ModelItemLists mCurrentItems;
    /**
     * Lookup index used by findItemByName and findItemByIntent2. getItems and getFlaggedItems
     * split its contents by isCustom().
     */
    protected ComponentItemList mItemIndex;

    @Override
    protected ModelLoader createLoader(int lastScreen, Context context, boolean isLaunching, Handler bgHandler, boolean isStopped) {
        return createBindTask(lastScreen, context, isLaunching, bgHandler, isStopped);
    }

    @Override
    public LaunchableItem findItemByComponent(ComponentName componentName) {
        return findItemByName(componentName);
    }

    @Override
    public LaunchableItem findItemByIntent(Intent intent) {
        return findItemByIntent2(intent);
    }

    public LauncherModel(App launcherApp, IconCache iconCache, IdleTaskQueue iconProvider) {
        super(launcherApp, iconCache, iconProvider);
        this.mLock = new Object();
        this.itemsLock = new Object();
        this.mCurrentItems = new ModelItemLists(this, launcherApp);
        this.mPendingItems = new ItemRegistry(this, launcherApp);
        this.mItemIndex = new ComponentItemList(this);
        this.mItemFactory = LauncherItemFactory.getInstance(launcherApp);
        this.mPackageTracker = CategoryStore.getInstance(launcherApp);
    }

    /**
     * Bumps the shortcut usage counter when the intent carries a key, then marks the matching app
     * item used and saves it. A null intent is ignored.
     */
    @Override
    public void onIntentReceived(Intent intent) {
        String shortcutIntent;
        ComponentName componentName;
        if (intent != null) {
            shortcutIntent = ShortcutActions.getIntentKey(intent);
            if (shortcutIntent != null) {
                ShortcutActions.incrementUsage(app, shortcutIntent, 1);
            }
            componentName = intent.getComponent();
            // An intent without an explicit component is resolved through the package manager, and
            // the package's launcher activity is preferred when it belongs to the same package as
            // the resolved one.
            if (componentName == null) {
                PackageManager pm = app.getPackageManager();
                ResolveInfo ri = pm.resolveActivity(intent, 0);
                if (ri != null) {
                    // Prefer the package's launcher activity when it belongs to the same package
                    Intent mainIntent = new Intent("android.intent.action.MAIN", null);
                    mainIntent.addCategory("android.intent.category.LAUNCHER");
                    mainIntent.setPackage(ri.activityInfo.packageName);
                    ResolveInfo launcherResolveInfo = pm.resolveActivity(mainIntent, 0);
                    if (launcherResolveInfo != null && launcherResolveInfo.activityInfo.packageName.equals(ri.activityInfo.packageName)) {
                        ri = launcherResolveInfo;
                    }
                    componentName = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                }
            }
            if (componentName != null) {
                LaunchableItem item = findItemByName(componentName);
                // Only app items have usage tracking, so any other item type that is found is left
                // unchanged.
                if (item instanceof AppShortcutItem) {
                    AppShortcutItem appItem = (AppShortcutItem) item;
                    appItem.markUsed();
                    DbManager.updateItem(app, appItem);
                }
            }
        }
    }

    public AppShortcutItem findItemByIntent2(Intent intent) {
        return mItemIndex.findItemByIntent(intent);
    }

    public AppShortcutItem findItemByName(ComponentName componentName) {
        return mItemIndex.findItemByComponent(componentName);
    }

    /**
     * Returns a new list with custom items removed. Every index entry is cast to AppShortcutItem,
     * so the index must hold only that type.
     */
    @Override
    public ArrayList<LaunchableItem> getItems() {
        ArrayList<LaunchableItem> ret = new ArrayList(mItemIndex.items);
        Iterator<LaunchableItem> iter = ret.iterator();
        while (iter.hasNext()) {
            if (((AppShortcutItem) iter.next()).isCustom()) {
                iter.remove();
            }
        }
        return ret;
    }

    /**
     * The opposite filter of getItems: only custom items are kept.
     */
    public ArrayList<LaunchableItem> getFlaggedItems() {
        ArrayList<LaunchableItem> ret = new ArrayList(mItemIndex.items);
        Iterator<LaunchableItem> iter = ret.iterator();
        while (iter.hasNext()) {
            if (!((AppShortcutItem) iter.next()).isCustom()) {
                iter.remove();
            }
        }
        return ret;
    }

    @Override
    public int getItemCount() {
        return mCurrentItems.mItems.size();
    }

    @Override
    public ArrayList<LaunchableItem> getAllItems() {
        return new ArrayList(mCurrentItems.mItems);
    }

    /**
     * Keeps only items whose container is -100, the value addItemToDesktop and ItemPlacer assign
     * for the desktop.
     */
    @Override
    public ArrayList<LaunchableItem> getCachedItems() {
        ArrayList<LaunchableItem> ret = new ArrayList(mCurrentItems.mItems);
        Iterator<LaunchableItem> iter = ret.iterator();
        while (iter.hasNext()) {
            if (((AppShortcutItem) iter.next()).container != -100) {
                iter.remove();
            }
        }
        return ret;
    }

    /**
     * The animate flag goes straight into the holder's second parameter. For ModelItemLists that
     * parameter decides whether the item is also queued in mNewItems.
     */
    public boolean addItem(AppShortcutItem item, boolean animate) {
        return item.isCustom() ? mPendingItems.addItem(item, animate) : mCurrentItems.addItem(item, animate);
    }

    /**
     * Removes the item from its holder rather than editing it in place. For a regular item,
     * ModelItemLists.removeItem deletes its database row and queues it in mBindItems.
     */
    public void updateItem(AppShortcutItem item, boolean refresh, boolean persist) {
        if (item.isCustom()) {
            mPendingItems.removeItemIfPresent(item, refresh, persist, false);
        } else {
            mCurrentItems.removeItem(item, refresh, persist);
        }
    }

    /**
     * A hidden app's item leaves the app list; shown again, it goes back in.
     */
    public void setShortcutHidden(AppShortcutItem item, boolean hidden) {
        if (hidden) {
            updateItem(item, true, true);
        } else {
            addItem(item, true);
        }
    }

    /**
     * Stores the item with container -100 and the three -1 arguments that DbManager.addItem takes,
     * and does not choose a position.
     */
    public static void addItemToDesktop(Context context, WorkspaceItem2 item, boolean notify) {
        DbManager.addItem(context, item, -100, -1, -1, -1, notify);
    }

    public LauncherCallbacks getCallbacks() {
        return this.callbacks != null ? this.callbacks.get() : null;
    }

    public ModelItemLists getAppsList() {
        return this.mCurrentItems;
    }

    ItemRegistry getShortcutsHolder() {
        return this.mPendingItems;
    }

    ComponentItemList getPendingHolder() {
        return this.mItemIndex;
    }

    public IdleTaskQueue getIconLoader() {
        return this.iconProvider;
    }

    public CategoryStore getPackageTracker() {
        return this.mPackageTracker;
    }

    /**
     * Builds a ComponentName for any non-null intent so that intents without a component can still
     * be used as keys.
     */
    public static final ComponentName resolveComponent(Intent intent) {
        if (intent == null) {
            return null;
        }
        ComponentName componentName = intent.getComponent();
        // Custom shortcut actions are keyed by MIME type, so two such intents with the same type
        // map to the same name.
        if (componentName == null && "com.norbelor.launcher.custom_shortcut_action".equals(intent.getAction())) {
            return new ComponentName("custom-package: launcher.samsung.galaxy.s7.edge.s8.theme", "action: com.norbelor.launcher.custom_shortcut_action; type: " + intent.getType());
        }
        // Any other intent without a component is keyed by its full string form.
        if (componentName == null) {
            return new ComponentName("custom-package: launcher.samsung.galaxy.s7.edge.s8.theme", "intent-string: " + intent);
        }
        return componentName;
    }

    protected ModelController createBindTask(int type, Context context, boolean startSortByAZ, Handler handler, boolean loadIcon) {
        return new ModelController(type, context, this, startSortByAZ, handler, loadIcon);
    }

    @Override
    protected PendingTask createTask(int operation, String[] exception) {
        return new BindTask(this.app, operation, exception, this);
    }

    /**
     * Only non-custom app items are handled. The item is removed from the model, and the batch of
     * removed items collected so far is handed on.
     */
    @Override
    public void bindItem(Context context, final LaunchableItem item) {
        if ((item instanceof AppShortcutItem) && !((AppShortcutItem) item).isCustom()) {
            AppShortcutItem modelItem = (AppShortcutItem) item;
            mCurrentItems.removeItemFromList(modelItem);
            // The batch is taken and replaced with a new list before posting, so removals made
            // later go into the next batch and are not lost or delivered twice.
            final ArrayList<AppShortcutItem> bindItems = mCurrentItems.mBindItems;
            mCurrentItems.mBindItems = new ArrayList();
            final LauncherCallbacks target = getCallbacks();
            // With no callbacks registered, the item has already been removed from the model, but
            // the batch is dropped.
            if (target == null) {
                Log.w("Launcher.Model", "no mCallbacks");
                return;
            }
            iconProvider.enqueue(new Runnable() {
                @Override
                public void run() {
                    // The callbacks may change before the task runs, so the update is delivered
                    // only if the same target is still registered.
                    if (target == callbacks.get()) {
                        target.bindAppsUpdated(bindItems, true);
                    }
                }
            });
        }
    }

    /**
     * A null title matches any title, so the check then comes down to whether the component is
     * present at all.
     */
    public boolean hasItem(ComponentName componentName, String title) {
        if (componentName == null) {
            return false;
        }
        Iterator<AppShortcutItem> it = mCurrentItems.mItems.iterator();
        while (it.hasNext()) {
            AppShortcutItem c = it.next();
            if (componentName.equals(c.getComponentName()) && (title == null || LauncherUtils.objectsEqual(title, c.getTitle()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first pass compares components among regular items, and the second compares whole
     * intents with filterEquals among custom items. The intent must not be null.
     */
    public boolean hasItemMatching(Intent intent, String title) {
        ComponentName componentName = intent.getComponent();
        Iterator<AppShortcutItem> it = getAppsList().mItems.iterator();
        while (it.hasNext()) {
            AppShortcutItem c = it.next();
            if (componentName != null && componentName.equals(c.getComponentName()) && (title == null || LauncherUtils.objectsEqual(title, c.getTitle()))) {
                return true;
            }
        }
        it = mPendingItems.items.iterator();
        while (it.hasNext()) {
            AppShortcutItem c = it.next();
            if (intent.filterEquals(c.getIntent()) && (title == null || LauncherUtils.objectsEqual(title, c.getTitle()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every regular item is expected to have an explicit component in its intent.
     */
    public boolean hasPackageItems(String packageName) {
        Iterator<AppShortcutItem> it = mCurrentItems.mItems.iterator();
        while (it.hasNext()) {
            if (it.next().getComponentName().getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getVersion() {
        return LauncherProvider.VERSION;
    }

    @Override
    public Uri getContentUri() {
        return LauncherProvider.CONTENT_URI;
    }
}
