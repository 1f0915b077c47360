/*
 * Reads and writes launcher item rows through the app's ContentResolver, using item URIs from
 * AppHideListUris or AppHideListContract. Callers pass in-memory items (WorkspaceItem2,
 * AppShortcutItem, ItemRecord, FolderItem), and the methods copy their position, span and metadata
 * into ContentValues. Each write then runs either on the calling thread or as a task handed to
 * BackgroundRunner. For items in container -100, adjustScreenValue or toDbScreen subtracts
 * Workspace's screen index offset first, so stored screen numbers differ from in-memory ones by
 * that offset. Inserts read the new row id back from the returned URI and assign it to the item.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import com.norbelor.launcher.screens.Workspace;

import java.util.HashSet;
import java.util.Set;

public class DbManager {
    /**
     * Chooses insert or move by whether the item has an id yet, where -1 means no row exists. This
     * overload always passes screen 0 and cellY 0 and keeps only the item's own cellX. For
     * example, an unsaved item with cellX 4 is inserted at screen 0, cell (4, 0).
     */
    public static void saveItem(Context context, WorkspaceItem2 apps, long container) {
        if (apps.id == -1) {
            addItem(context, apps, container, 0, apps.cellX, 0, false);
        } else {
            moveItem(context, apps, container, 0, apps.cellX, 0);
        }
    }

    /**
     * Same insert-or-move choice, with the given screen and cell passed on unchanged.
     */
    public static void saveItem(Context context, WorkspaceItem2 apps, long container, int screen, int cellX, int cellY) {
        if (apps.id == -1) {
            addItem(context, apps, container, screen, cellX, cellY, false);
        } else {
            moveItem(context, apps, container, screen, cellX, cellY);
        }
    }

    /**
     * Writes only the fields that ItemDbMapper.writeTimingValues puts into the values and leaves
     * location columns untouched. The update is queued on BackgroundRunner, so the row may not
     * reflect it yet when this returns.
     */
    public static void updateItem(Context context, final WorkspaceItem2 item) {
        final Uri uri = AppHideListUris.getAppHideListItemUri(context, item.id, false);
        final ContentValues values = new ContentValues();
        ItemDbMapper.writeTimingValues(item, values);
        final ContentResolver contentResolver = context.getContentResolver();
        BackgroundRunner.postTask(new Runnable() {
            @Override
            public void run() {
                contentResolver.update(uri, values, null, null);
            }
        });
    }

    /**
     * The item's fields change at once on the calling thread while the database write is queued,
     * so in-memory state leads the stored row until the task runs.
     */
    public static void moveItem(Context context, WorkspaceItem2 item, long container, int screen, int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        updateItemLocation(context, item);
    }

    public static void updateItemLocation(Context context, final WorkspaceItem2 item) {
        final Uri uri = AppHideListUris.getAppHideListItemUri(context, item.id, false);
        ContentValues values = new ContentValues();
        final ContentResolver contentResolver = context.getContentResolver();
        values.put("container", item.container);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("screen", item.screen);
        // Runs after the raw screen is put so that, for container -100, it can overwrite "screen"
        // with the offset value.
        adjustScreenValue(context, item, values);
        final ContentValues contentValues = values;
        BackgroundRunner.postTask(new Runnable() {
            @Override
            public void run() {
                contentResolver.update(uri, contentValues, null, null);
            }
        });
    }

    // Desktop items store their screen relative to the workspace's screen offset.
    static void adjustScreenValue(Context context, BaseGridItem item, ContentValues values) {
        // Other containers and negative screens keep whatever screen value the values already
        // hold. With an offset of 1, an item in container -100 on screen 3 is stored as screen 2.
        if (item == null || item.container != -100) {
            return;
        }
        if (item.screen >= 0) {
            values.put("screen", item.screen - Workspace.getScreenIndexOffset());
        }
    }

    /**
     * Unlike adjustScreenValue, this subtracts the offset with no container or sign check.
     */
    private static int toDbScreen(int screen) {
        return screen - Workspace.getScreenIndexOffset();
    }

    /**
     * Sets the location on the item first so that fillContentValues and writeItemValues both see
     * the new position. insertItem then assigns the item's id.
     */
    public static void addItem(Context context, WorkspaceItem2 item, long container, int screen, int cellX, int cellY, boolean notify) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        item.fillContentValues(values);
        ItemDbMapper.writeItemValues(item, values);
        insertItem(context, item, values, notify);
    }

    /**
     * Runs synchronously. The id comes from the second path segment of the returned URI, so a
     * result whose second segment is 42 sets item.id to 42. A null result leaves the id unchanged,
     * for example still -1, so a later saveItem would take the insert branch again.
     */
    public static void insertItem(Context context, WorkspaceItem2 item, ContentValues values, boolean notify) {
        ContentResolver resolver = context.getContentResolver();
        adjustScreenValue(context, item, values);
        Uri result = resolver.insert(AppHideListUris.getAppHideListUri(context, notify), values);
        if (result != null) {
            item.id = Integer.parseInt(result.getPathSegments().get(1));
        }
    }

    /**
     * Uses the same field mapping as addItem, but as a blocking update of the existing row
     * identified by item.id.
     */
    public static void updateItemSync(Context context, WorkspaceItem2 item) {
        ContentValues values = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        item.fillContentValues(values);
        ItemDbMapper.writeItemValues(item, values);
        adjustScreenValue(context, item, values);
        cr.update(AppHideListUris.getAppHideListItemUri(context, item.id, false), values, null, null);
    }

    /**
     * Matches any row at that cell on the offset-adjusted screen, whatever its container. A null
     * cursor counts as no item, and one matching row is enough to return true.
     */
    public static boolean hasItemAt(Context context, int screen, int x, int y) {
        ContentResolver cr = context.getContentResolver();
        Uri url = AppHideListUris.getAppHideListUri(context, false);
        int dbScreen = toDbScreen(screen);
        Cursor cursor = cr.query(url, new String[]{"_id"}, "screen = " + dbScreen + " and cellX = " + x + " and cellY = " + y, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    /**
     * Inserts using the location the item already holds, whereas addItem overwrites it first.
     */
    public static void addItemInPlace(Context context, WorkspaceItem2 item) {
        ContentValues values = new ContentValues();
        item.fillContentValues(values);
        ItemDbMapper.writeItemValues(item, values);
        insertItem(context, item, values, false);
    }

    /**
     * Always places the shortcut in container -100 and passes load through as the sizing flag used
     * while building the icon.
     */
    public static AppShortcutItem createShortcut(Context context, Intent data, int pageIndex, int x, int y, boolean isWidget, boolean load, boolean notify) {
        AppShortcutItem info = loadShortcutInfo(context, data, load);
        addItem(context, info, -100, pageIndex, x, y, notify);
        return info;
    }

    /**
     * Icons are chosen in this order: a Bitmap in the ICON extra, then an ICON_RESOURCE, then the
     * cached default icon. The resource is resolved through ThemeResources for one named package
     * and through that package's own resources otherwise. An ICON extra that is not a Bitmap falls
     * through to the resource path.
     */
    public static AppShortcutItem loadShortcutInfo(Context context, Intent data, boolean isWidthWidgetSmall) {
        Intent intent = (Intent) data.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        String name = StringUtils.trimWhitespace(data.getStringExtra("android.intent.extra.shortcut.NAME"));
        Parcelable bitmap = data.getParcelableExtra("android.intent.extra.shortcut.ICON");
        Intent.ShortcutIconResource iconResource = null;
        Bitmap icon = null;
        Bitmap customIcon = null;
        // Privileged call intents are rewritten to the plain call action before being stored.
        if (intent != null && "android.intent.action.CALL_PRIVILEGED".equals(intent.getAction())) {
            intent.setAction("android.intent.action.CALL");
        }
        if (bitmap == null || !(bitmap instanceof Bitmap)) {
            Parcelable extra = data.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
            if (extra != null && (extra instanceof Intent.ShortcutIconResource)) {
                try {
                    iconResource = (Intent.ShortcutIconResource) extra;
                    if ("launcher.samsung.galaxy.s7.edge.s8.theme".equals(iconResource.packageName)) {
                        icon = IconSizeHelper.createIconBitmap(null, null, ThemeResources.loadDrawableByName(context, iconResource.resourceName, true), context, isWidthWidgetSmall, false);
                    } else {
                        Resources resources = context.getPackageManager().getResourcesForApplication(iconResource.packageName);
                        icon = IconSizeHelper.createIconBitmap(null, null, resources.getDrawable(resources.getIdentifier(iconResource.resourceName, null, null)), context, isWidthWidgetSmall, true);
                    }
                } catch (Exception e) {
                    Log.w("Launcher.DbManager", "Could not load shortcut icon: " + extra);
                    icon = null;
                }
            }
        } else {
            customIcon = (Bitmap) bitmap;
            icon = IconSizeHelper.createIconBitmap(null, new IconHolder(customIcon), context, isWidthWidgetSmall, true);
        }
        AppShortcutItem info = new AppShortcutItem();
        // iconLoaded is set only on this fallback to the default icon.
        if (icon == null) {
            icon = IconCache.getInstance(context).getDefaultIcon();
            info.iconLoaded = true;
        }
        info.setLabel(name);
        info.setIcon(new IconHolder(icon));
        info.intent = intent;
        info.customIcon = customIcon;
        info.iconResource = iconResource;
        // 1 marks a custom bitmap icon, and 0 covers both resource and default icons.
        info.iconType = customIcon != null ? 1 : 0;
        info.isInstalledFor(context);
        return info;
    }

    /**
     * Unlike updateItem, this update runs synchronously on the calling thread. No raw screen is
     * put here, so "screen" is written only when adjustScreenValue applies.
     */
    public static void updateShortcutInfo(final Context context, final AppShortcutItem shortcutInfo) {
        final Uri uri = AppHideListUris.getAppHideListItemUri(context, shortcutInfo.id, false);
        final ContentValues values = new ContentValues();
        final ContentResolver contentResolver = context.getContentResolver();
        values.put("title", shortcutInfo.getTitle());
        values.put("last_update_time", shortcutInfo.profileSerial);
        values.put("last_called_time", Long.valueOf(shortcutInfo.lastUsedTime));
        values.put("called_num", Integer.valueOf(shortcutInfo.useCount));
        values.put("storage", Integer.valueOf(shortcutInfo.sortOrder));
        int i = shortcutInfo.isSystemApp ? 1 : 0;
        values.put("system", Integer.valueOf(i));
        adjustScreenValue(context, shortcutInfo, values);
        contentResolver.update(uri, values, null, null);
    }

    /**
     * Passes straight through to ContentResolver.query. The returned cursor may be null, and the
     * caller must close it.
     */
    public static Cursor query2(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Sets the in-memory position and writes it as "pos" synchronously. The URI comes from
     * AppHideListContract, which takes no context.
     */
    public static void updateRank(Context context, ItemRecord mUsedShortcut, int rank) {
        ContentValues values = new ContentValues();
        ContentResolver contentResolver = context.getContentResolver();
        mUsedShortcut.position = rank;
        values.put("pos", Integer.valueOf(rank));
        contentResolver.update(AppHideListContract.getAppHideListItemUri(mUsedShortcut.id, false), values, null, null);
    }

    /**
     * With sync true, the insert and the id assignment finish before return. Otherwise appItem.id
     * is set later by the background task, so it is not yet updated when this returns.
     */
    public static void addContainerItem(Context context, final ItemRecord appItem, final boolean isInbox, boolean sync) {
        final ContentValues values = new ContentValues();
        final ContentResolver contentResolver = context.getContentResolver();
        appItem.toContentValues(values);
        if (sync) {
            Uri result = contentResolver.insert(AppHideListContract.getAppHideListUri(isInbox), values);
            if (result != null) {
                appItem.id = Integer.parseInt(result.getPathSegments().get(1));
                return;
            }
            return;
        }
        BackgroundRunner.postTask(new Runnable() {
            @Override
            public void run() {
                Uri result = contentResolver.insert(AppHideListContract.getAppHideListUri(isInbox), values);
                if (result != null) {
                    appItem.id = Integer.parseInt(result.getPathSegments().get(1));
                }
            }
        });
    }

    /**
     * isInbox is passed to AppHideListContract when building the URI, and sync chooses between a
     * blocking and a queued delete.
     */
    public static void deleteContainer(Context context, long id, boolean isInbox, boolean sync) {
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri uri = AppHideListContract.getAppHideListItemUri(id, isInbox);
        if (sync) {
            contentResolver.delete(uri, null, null);
        } else {
            BackgroundRunner.postTask(new Runnable() {
                @Override
                public void run() {
                    contentResolver.delete(uri, null, null);
                }
            });
        }
    }

    /**
     * A null item is ignored, and the delete is queued rather than immediate.
     */
    public static void deleteItemAsync(Context context, WorkspaceItem2 item) {
        if (item != null) {
            final ContentResolver cr = context.getContentResolver();
            final Uri uri = AppHideListUris.getAppHideListItemUri(context, item.id, false);
            BackgroundRunner.postTask(new Runnable() {
                @Override
                public void run() {
                    cr.delete(uri, null, null);
                }
            });
        }
    }

    public static void deleteItemById(Context context, long id) {
        ContentResolver cr = context.getContentResolver();
        cr.delete(AppHideListUris.getAppHideListItemUri(context, id, false), null, null);
    }

    /**
     * Takes the highest stored screen among container -100 items inside the custom grid and
     * returns one past it. Rows come from index 0 of the layout and columns from index 1. With no
     * matching rows it returns 0, and with a maximum of 3 it returns 4, in stored, offset-adjusted
     * numbering.
     */
    public static int getNextScreenId(Context context) {
        ContentResolver cr = context.getContentResolver();
        int columns = DeviceFlags2.getCustomLayout(context)[1];
        int rows = DeviceFlags2.getCustomLayout(context)[0];
        Cursor cursor = null;
        int result = -1;
        try {
            cursor = cr.query(AppHideListUris.getAppHideListUri(context, true), new String[]{"max(screen)"}, "container=-100 and cellX<" + columns + " and cellY<" + rows, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result + 1;
    }

    public static void deleteScreen(Context context, int screenId) {
        // Converts to stored numbering once, before queuing, so the task uses the offset in effect
        // at call time.
        final int dbScreenId = screenId - Workspace.getScreenIndexOffset();
        final ContentResolver cr = context.getContentResolver();
        final Uri uri = AppHideListUris.getAppHideListUri(context, false);
        BackgroundRunner.postTask(new Runnable() {
            public void run() {
                // Folder ids must be collected before the screen's rows are deleted at the end.
                // Otherwise their child rows, which sit in other containers, could no longer be
                // found.
                Cursor c = cr.query(uri, new String[]{"_id"}, "screen = " + dbScreenId + " and container = -100 and itemType = 2", null, null);
                if (c != null) {
                    Set<Long> folderIds = new HashSet();
                    try {
                        while (c.moveToNext()) {
                            folderIds.add(Long.valueOf(c.getLong(0)));
                        }
                    } finally {
                        c.close();
                    }
                    // Remove the contents of folders on this screen as well.
                    if (!folderIds.isEmpty()) {
                        cr.delete(uri, "container in (" + StringUtils.join(folderIds, ",") + ")", null);
                    }
                }
                // Deletes the screen's container -100 rows, including the folders whose ids were
                // gathered above.
                cr.delete(uri, "screen = " + dbScreenId + " and container = -100", null);
            }
        });
    }

    /**
     * All item fields are assigned inside the task, so the in-memory item keeps its old location
     * and span until BackgroundRunner runs it.
     */
    public static void updateItemSpan(final Context context, final BaseGridItem item, final long container, final int screenId, final int x, final int y, final int spanX, final int spanY) {
        BackgroundRunner.postTask(new Runnable() {
            public void run() {
                item.container = container;
                item.screen = screenId;
                item.cellX = x;
                item.cellY = y;
                item.spanX = spanX;
                item.spanY = spanY;
                ContentValues values = new ContentValues();
                ContentResolver contentResolver = context.getContentResolver();
                values.put("container", Long.valueOf(item.container));
                values.put("cellX", Integer.valueOf(item.cellX));
                values.put("cellY", Integer.valueOf(item.cellY));
                values.put("spanX", Integer.valueOf(item.spanX));
                values.put("spanY", Integer.valueOf(item.spanY));
                values.put("screen", Integer.valueOf(item.screen));
                adjustScreenValue(context, item, values);
                contentResolver.update(AppHideListUris.getAppHideListItemUri(context, item.id, false), values, null, null);
            }
        });
    }

    /**
     * Targets every container -100 row on or after the given screen, in stored numbering. The
     * values hold a key naming "screen" as the column to raise or lower, and no literal screen
     * number is written here.
     */
    public static void shiftScreens(Context context, int insertScreenId, final boolean add) {
        final int dbScreenId = insertScreenId - Workspace.getScreenIndexOffset();
        final ContentResolver cr = context.getContentResolver();
        final Uri uri = AppHideListUris.getAppHideListUri(context, false);
        final ContentValues values = new ContentValues();
        BackgroundRunner.postTask(new Runnable() {
            public void run() {
                values.put(add ? "increase_column" : "decrease_column", "screen");
                cr.update(uri, values, "screen >= " + dbScreenId + " and container = -100", null);
            }
        });
    }

    /**
     * Both deletes run synchronously: first the folder's own row, then every row whose container
     * is the folder's id.
     */
    public static void deleteFolder(Context context, FolderItem item) {
        ContentResolver cr = context.getContentResolver();
        cr.delete(AppHideListUris.getAppHideListItemUri(context, item.id, false), null, null);
        cr.delete(AppHideListUris.getAppHideListUri(context, false), "container=" + item.id, null);
    }
}
