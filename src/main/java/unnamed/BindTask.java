package unnamed;

import com.norbelor.launcher.App;

import java.util.ArrayList;

/**
 * One package change applied to the launcher model on the loader's thread: apps of added
 * packages become new items, those of removed or unmounted packages are dropped, and those of
 * changed packages are refreshed. The launcher is then told of each batch on the UI thread.
 */
public class BindTask extends PendingTask {
    public static final int OP_ADD = 1;
    public static final int OP_UPDATE = 2;
    public static final int OP_REMOVE = 3;
    public static final int OP_AVAILABLE = 4;
    public static final int OP_UNAVAILABLE = 5;

    private final App app;
    private final int operation;
    private final String[] packages;
    private final LauncherModel model;

    public BindTask(App app, int operation, String[] packages, LauncherModel model) {
        this.app = app;
        this.operation = operation;
        this.packages = packages;
        this.model = model;
    }

    @Override
    public void run() {
        ModelItemLists lists = model.getAppsList();
        final ArrayList<AppShortcutItem> added;
        final ArrayList<AppShortcutItem> removed;
        final ArrayList<AppShortcutItem> changed;
        synchronized (model.itemsLock) {
            switch (operation) {
                case OP_ADD:
                    for (String packageName : packages) {
                        lists.bindItemToPackage(app, packageName, null);
                    }
                    break;
                case OP_UPDATE:
                    for (String packageName : packages) {
                        lists.updatePackageItems(app, packageName);
                    }
                    break;
                case OP_REMOVE:
                case OP_UNAVAILABLE:
                    for (String packageName : packages) {
                        lists.removePackageItems(packageName);
                    }
                    break;
                case OP_AVAILABLE:
                    lists.updatePackages(app, packages);
                    break;
            }
            added = lists.mNewItems;
            lists.mNewItems = new ArrayList<AppShortcutItem>();
            removed = lists.mBindItems;
            lists.mBindItems = new ArrayList<AppShortcutItem>();
            changed = lists.mChangedItems;
            lists.mChangedItems = new ArrayList<AppShortcutItem>();
        }
        final LauncherCallbacks target = model.getCallbacks();
        if (target == null || (added.isEmpty() && removed.isEmpty() && changed.isEmpty())) {
            return;
        }
        model.getIconLoader().enqueue(new Runnable() {
            @Override
            public void run() {
                if (target != model.getCallbacks()) {
                    return;
                }
                if (!removed.isEmpty()) {
                    target.bindItemsRemoved(removed);
                }
                if (!added.isEmpty()) {
                    target.bindAppsAdded(added);
                }
                if (!changed.isEmpty()) {
                    target.bindAppsUpdated(changed, false);
                }
            }
        });
    }
}
