package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;

/**
 * The LauncherModel's load: reads the hidden apps, and the saved desktop from the favorites table,
 * binds it, then lets AppLoader match it against the installed apps. On a desktop with no saved
 * apps yet, AppLoader sorts the apps into category folders. The results go to the callbacks on the
 * main thread.
 */
public class ModelController extends ModelLoader {
    final LauncherModel launcherModel;
    final IconCache iconCache;
    /** How many apps are bound per step; 0 binds them in one step. */
    public int batchSize = 0;
    volatile int threadId;
    private final Handler uiHandler;

    public ModelController(int mask, Context context, LauncherModel model, boolean acceptDirtyItems, Handler handler, boolean fullUpdate) {
        super(mask, context, acceptDirtyItems, handler, fullUpdate);
        this.launcherModel = model;
        this.iconCache = IconCache.getInstance(context);
        this.uiHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        threadId = Process.myTid();
        final LauncherCallbacks callbacks = launcherModel.getCallbacks();
        try {
            loadHiddenApps();
            ArrayList<WorkspaceItem2> placed = new ArrayList<WorkspaceItem2>();
            ArrayList<AppShortcutItem> folderApps = new ArrayList<AppShortcutItem>();
            ArrayList<WorkspaceItem2> unplaced = new ArrayList<WorkspaceItem2>();
            final ScreenMap<Long, FolderItem> folders = new ScreenMap<Long, FolderItem>();
            boolean firstLoad = loadWorkspace(placed, folderApps, unplaced, folders);
            if (isCancelled()) {
                return;
            }
            final ArrayList<WorkspaceItem2> items = placed;
            runOnCallbacks(callbacks, new Runnable() {
                @Override
                public void run() {
                    LauncherCallbacks target = resolveCallbacks(callbacks);
                    if (target != null) {
                        target.setLoading(true);
                        target.startBinding();
                        target.bindItems(items);
                        if (!folders.isEmpty()) {
                            target.bindFolderContents(folders);
                        }
                    }
                }
            });
            AppLoader appLoader = new AppLoader(context, this, callbacks, folderApps, placed, unplaced, firstLoad);
            appLoader.loadApps(fullUpdate);
            if (isCancelled()) {
                return;
            }
            appLoader.flushPendingResolves(context, callbacks);
            runOnCallbacks(callbacks, new Runnable() {
                @Override
                public void run() {
                    LauncherCallbacks target = resolveCallbacks(callbacks);
                    if (target != null) {
                        target.finishBinding();
                        target.setLoading(false);
                    }
                }
            });
        } finally {
            synchronized (launcherModel.lock) {
                if (launcherModel.currentLoader == this) {
                    launcherModel.currentLoader = null;
                }
            }
            if (!isCancelled()) {
                launcherModel.ready = true;
                launcherModel.allAppsLoaded = true;
                launcherModel.runPendingTasks();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        launcherModel.notifyCallbacks();
                    }
                });
            }
        }
    }

    /**
     * Reads the hidden-app records (table apphidelist, in their order) into the model, which keeps
     * those apps off the desktop.
     */
    private void loadHiddenApps() {
        Cursor c = context.getContentResolver().query(AppHideListContract.getAppHideListUri(false),
                new String[] {"_id", "intent", "pos"}, null, null, "pos");
        if (c == null) {
            return;
        }
        try {
            launcherModel.items.clear();
            while (c.moveToNext()) {
                ComponentName component = c.isNull(1) ? null : ComponentName.unflattenFromString(c.getString(1));
                if (component != null) {
                    ItemRecord record = new ItemRecord();
                    record.id = c.getLong(0);
                    record.intent = new Intent(Intent.ACTION_MAIN).setComponent(component);
                    record.position = c.getInt(2);
                    launcherModel.items.add(record);
                }
            }
        } finally {
            c.close();
        }
    }

    /**
     * Sorts the saved rows: items on the desktop or dock into placed, apps inside folders into
     * folderApps (they also join their folder), and items with no position into unplaced. Returns
     * true when no app was saved yet.
     */
    private boolean loadWorkspace(ArrayList<WorkspaceItem2> placed, ArrayList<AppShortcutItem> folderApps,
            ArrayList<WorkspaceItem2> unplaced, ScreenMap<Long, FolderItem> folders) {
        boolean noApps = true;
        ArrayList<WorkspaceItem2> inFolders = new ArrayList<WorkspaceItem2>();
        Cursor c = context.getContentResolver().query(FavoritesContract.CONTENT_URI_NO_NOTIFY, null, null, null, null);
        if (c == null) {
            return true;
        }
        try {
            ItemColumnIndices cols = new ItemColumnIndices(c);
            LauncherItemFactory factory = LauncherItemFactory.getInstance(context);
            while (!isCancelled() && c.moveToNext()) {
                WorkspaceItem2 item = null;
                try {
                    int itemType = c.getInt(cols.itemTypeColumn);
                    switch (itemType) {
                        case 0:
                        case 1: {
                            Intent intent = Intent.parseUri(c.getString(cols.intentColumn), 0);
                            AppShortcutItem app = itemType == 0
                                    ? factory.createItemFromIntentCursor(intent, null, context, c, cols.titleColumn, true)
                                    : factory.createItemFromCursor(c, intent, context, cols.iconTypeColumn, cols.iconPackageColumn,
                                            cols.iconResourceColumn, cols.iconColumn, cols.titlePackageColumn,
                                            cols.titleResourceColumn, cols.titleColumn);
                            if (app != null) {
                                ItemDbMapper.readAppItem(app, c, cols);
                                noApps = noApps && itemType != 0;
                            }
                            item = app;
                            break;
                        }
                        case 2: {
                            FolderItem folder = new FolderItem();
                            ItemDbMapper.readShortcutItem(folder, c, cols);
                            folders.put(folder.id, folder);
                            item = folder;
                            break;
                        }
                        case 4: {
                            AppWidgetItem widget = new AppWidgetItem(c.getInt(cols.appWidgetIdColumn));
                            ItemDbMapper.readFolderItem(widget, c, cols);
                            item = widget;
                            break;
                        }
                        case 5: {
                            LauncherWidgetItem widget = new AppListHost(c.getInt(cols.appWidgetIdColumn), c.getInt(cols.appWidgetIdColumn));
                            ItemDbMapper.readContainerItem(widget, c, cols);
                            item = widget;
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Exception e) {
                    Log.w("Launcher.Model", "skipping saved item", e);
                }
                if (item == null) {
                    continue;
                }
                if (ItemDbMapper.isUnplaced(item)) {
                    unplaced.add(item);
                } else if (item.container >= 0) {
                    inFolders.add(item);
                } else {
                    placed.add(item);
                }
            }
        } finally {
            c.close();
        }
        for (WorkspaceItem2 item : inFolders) {
            FolderItem folder = folders.get(item.container);
            if (folder != null && item instanceof FolderChildItem) {
                folder.addChild((FolderChildItem) item);
                if (item instanceof AppShortcutItem) {
                    folderApps.add((AppShortcutItem) item);
                }
            }
        }
        return noApps;
    }

    public ModelItemLists getAppsHolder() {
        return launcherModel.getAppsList();
    }

    public ItemRegistry getShortcutsHolder() {
        return launcherModel.getShortcutsHolder();
    }

    /**
     * A stop ends the load between batches; only a cancel stops it.
     */
    public boolean isStopped() {
        return isCancelled();
    }

    /**
     * The callbacks, while this load still runs and they are still the model's; otherwise null.
     */
    public LauncherCallbacks resolveCallbacks(LauncherCallbacks callbacks) {
        if (isCancelled() || callbacks == null) {
            return null;
        }
        return callbacks == launcherModel.getCallbacks() ? callbacks : null;
    }

    public void runOnCallbacks(LauncherCallbacks callbacks, Runnable task) {
        if (callbacks == null) {
            return;
        }
        if (Looper.myLooper() == uiHandler.getLooper()) {
            task.run();
        } else {
            uiHandler.post(task);
        }
    }

    public void setThreadPriority(int priority) {
        Process.setThreadPriority(priority);
    }

    /**
     * Waits until the main thread has run what this load posted, so binding keeps pace with
     * loading.
     */
    public void waitIfPaused() {
        if (Looper.myLooper() == uiHandler.getLooper()) {
            return;
        }
        final Object idle = new Object();
        final boolean[] done = new boolean[1];
        synchronized (idle) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (idle) {
                        done[0] = true;
                        idle.notifyAll();
                    }
                }
            });
            while (!done[0] && !isCancelled()) {
                try {
                    idle.wait(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
