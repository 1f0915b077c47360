/*
 * Maps launcher items to and from database rows. The read methods fill an item from a Cursor using
 * column positions held in ItemColumnIndices, and each one starts with readBaseItem for the shared
 * position, span and usage fields. The write path puts category, usage and app-only fields into
 * ContentValues, with position fields left out. isUnplaced, clearPosition and setPosition keep the
 * convention that -1 marks a missing position.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.norbelor.launcher.App;
import com.norbelor.launcher.screens.Workspace;

public class ItemDbMapper {

    public static void readContainerItem(LauncherWidgetItem target, Cursor cursor, ItemColumnIndices cols) {
        readBaseItem(target, cursor, cols);
    }

    public static void readFolderItem(AppWidgetItem target, Cursor cursor, ItemColumnIndices cols) {
        readBaseItem(target, cursor, cols);
    }

    /**
     * The profileSerial value comes from the last_update_time column, the same column
     * writeAppValues writes it back to.
     */
    public static void readAppItem(AppShortcutItem target, Cursor cursor, ItemColumnIndices cols) {
        readBaseItem(target, cursor, cols);
        // A stored 1 means system app, and any other value reads as false.
        target.isSystemApp = cursor.getInt(cols.systemColumn) == 1;
        target.sortOrder = cursor.getInt(cols.storageColumn);
        target.profileSerial = cursor.getLong(cols.lastUpdateTimeColumn);
    }

    /**
     * Reads the stored title first, then overrides it with a string resource when
     * titleResourceName names one that exists in the app package and resolves to non-empty text.
     */
    public static void readShortcutItem(FolderItem target, Cursor cursor, ItemColumnIndices cols) {
        readBaseItem(target, cursor, cols);
        target.folderTitle = cursor.getString(cols.titleColumn);
        target.titleResourceName = cursor.getString(cols.titleResourceColumn);
        if (!TextUtils.isEmpty(target.titleResourceName)) {
            int resId = App.getInstance().getResources().getIdentifier(target.titleResourceName, "string", App.getInstance().getPackageName());
            if (resId != 0) {
                String resolvedTitle = App.getInstance().getResources().getString(resId);
                if (!TextUtils.isEmpty(resolvedTitle)) {
                    target.folderTitle = resolvedTitle;
                }
            }
        }
        target.creationTime = cursor.getLong(cols.lastUpdateTimeColumn);
    }

    /**
     * Must run before any subclass-specific fields are read, because every public read method
     * relies on it for id, container, position and span.
     */
    private static void readBaseItem(WorkspaceItem2 target, Cursor cursor, ItemColumnIndices cols) {
        int page = cursor.getInt(cols.screenColumn);
        // Non-negative screens are stored relative to the workspace offset
        if (page >= 0) {
            // With an offset of 1, a stored screen 0 loads as screen 1. Negative screens such as
            // -1 and -2, which isUnplaced treats as having no position, are kept as they are.
            page = page + Workspace.getScreenOffset();
        }
        target.id = cursor.getLong(cols.idColumn);
        target.container = cursor.getInt(cols.containerColumn);
        target.screen = page;
        target.cellX = cursor.getInt(cols.cellXColumn);
        target.cellY = cursor.getInt(cols.cellYColumn);
        target.spanX = cursor.getInt(cols.spanXColumn);
        target.spanY = cursor.getInt(cols.spanYColumn);
        target.sequenceId = cursor.getInt(cols.categoryColumn);
        target.lastUsedTime = cursor.getLong(cols.lastCalledTimeColumn);
        target.useCount = cursor.getInt(cols.calledNumColumn);
    }

    /**
     * The category column holds sequenceId. Container, screen and cells are not written here, so a
     * position change needs a separate update.
     */
    public static void writeItemValues(WorkspaceItem2 item, ContentValues cv) {
        cv.put("category", Integer.valueOf(item.sequenceId));
        writeTimingValues(item, cv);
        if (item instanceof AppShortcutItem) {
            AppShortcutItem appItem = (AppShortcutItem) item;
            writeAppValues(appItem, cv);
        }
    }

    private static void writeAppValues(AppShortcutItem item, ContentValues cv) {
        cv.put("system", Integer.valueOf(item.isSystemApp ? 1 : 0));
        // Custom items keep their storage and last_update_time columns untouched, and only the
        // system flag is written for them.
        if (!item.isCustom()) {
            cv.put("storage", Integer.valueOf(item.sortOrder));
            // A profileSerial of zero or below is stored as NULL rather than as a number.
            if (item.profileSerial <= 0) {
                cv.putNull("last_update_time");
            } else {
                cv.put("last_update_time", Long.valueOf(item.profileSerial));
            }
        }
    }

    /**
     * Zero or negative counters are stored as NULL, so a freshly created item with no uses leaves
     * both usage columns empty.
     */
    public static final void writeTimingValues(WorkspaceItem2 item, ContentValues cv) {
        if (item.lastUsedTime <= 0) {
            cv.putNull("last_called_time");
        } else {
            cv.put("last_called_time", Long.valueOf(item.lastUsedTime));
        }

        if (item.useCount <= 0) {
            cv.putNull("called_num");
        } else {
            cv.put("called_num", Integer.valueOf(item.useCount));
        }
    }

    /**
     * The container is not checked, so an item cleared by clearPosition (container -1) and one
     * with container -100 but screen -2 and cells -1 both count as unplaced.
     */
    public static boolean isUnplaced(WorkspaceItem2 item) {
        return (item.screen == -1 || item.screen == -2) && item.cellX == -1 && item.cellY == -1;
    }

    /**
     * Uses the -1 values that isUnplaced looks for in screen and cells, so calling this makes
     * isUnplaced return true.
     */
    public static final void clearPosition(WorkspaceItem2 item) {
        item.container = -1;
        item.screen = -1;
        item.cellX = -1;
        item.cellY = -1;
    }

    public static final void setPosition(WorkspaceItem2 item, int container, int screen, int x, int y) {
        item.container = container;
        item.screen = screen;
        item.cellX = x;
        item.cellY = y;
    }
}
