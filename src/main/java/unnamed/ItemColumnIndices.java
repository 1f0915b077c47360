/*
 * Caches the positions of item columns in one cursor so rows can be read by index instead of by
 * name. Both constructors resolve the same twenty-three columns. The one-argument form requires
 * all of them, while passing false lets an absent column come back as -1.
 */
package unnamed;

import android.database.Cursor;

public class ItemColumnIndices {
	public final int idColumn;
    public final int intentColumn;
    public final int titleColumn;
    public final int iconTypeColumn;
    public final int iconColumn;
    public final int iconPackageColumn;
    public final int iconResourceColumn;
    public final int containerColumn;
    public final int itemTypeColumn;
    public final int appWidgetIdColumn;
    public final int screenColumn;
    public final int cellXColumn;
    public final int cellYColumn;
    public final int spanXColumn;
    public final int spanYColumn;
    public final int lastUpdateTimeColumn;
    public final int lastCalledTimeColumn;
    public final int calledNumColumn;
    public final int storageColumn;
    public final int systemColumn;
	public final int categoryColumn;
    public final int titlePackageColumn;
    public final int titleResourceColumn;

    /**
     * Strict form: a missing column throws from getColumnIndexOrThrow before the object is built.
     */
    public ItemColumnIndices(Cursor c) {
        this(c, true);
    }

    /**
     * With mustExist false, each absent column is stored as -1, so a reader must check the index
     * before passing it to a cursor getter.
     */
    public ItemColumnIndices(Cursor c, boolean mustExist) {
        // Indices are valid only for this cursor's projection; a cursor with different columns
        // needs a new instance.
        idColumn = CursorUtils.getColumnIndex(c, "_id", mustExist);
        intentColumn = CursorUtils.getColumnIndex(c, "intent", mustExist);
        titleColumn = CursorUtils.getColumnIndex(c, "title", mustExist);
        iconTypeColumn = CursorUtils.getColumnIndex(c, "iconType", mustExist);
        iconColumn = CursorUtils.getColumnIndex(c, "icon", mustExist);
        iconPackageColumn = CursorUtils.getColumnIndex(c, "iconPackage", mustExist);
        iconResourceColumn = CursorUtils.getColumnIndex(c, "iconResource", mustExist);
        titlePackageColumn = CursorUtils.getColumnIndex(c, "titlePackage", mustExist);
        titleResourceColumn = CursorUtils.getColumnIndex(c, "titleResource", mustExist);
        containerColumn = CursorUtils.getColumnIndex(c, "container", mustExist);
        itemTypeColumn = CursorUtils.getColumnIndex(c, "itemType", mustExist);
        appWidgetIdColumn = CursorUtils.getColumnIndex(c, "appWidgetId", mustExist);
        screenColumn = CursorUtils.getColumnIndex(c, "screen", mustExist);
        cellXColumn = CursorUtils.getColumnIndex(c, "cellX", mustExist);
        cellYColumn = CursorUtils.getColumnIndex(c, "cellY", mustExist);
        spanXColumn = CursorUtils.getColumnIndex(c, "spanX", mustExist);
        spanYColumn = CursorUtils.getColumnIndex(c, "spanY", mustExist);
        // These snake_case names differ in style from the camelCase ones above, and each must
        // match the cursor's column name exactly.
        lastUpdateTimeColumn = CursorUtils.getColumnIndex(c, "last_update_time", mustExist);
        lastCalledTimeColumn = CursorUtils.getColumnIndex(c, "last_called_time", mustExist);
        calledNumColumn = CursorUtils.getColumnIndex(c, "called_num", mustExist);
        storageColumn = CursorUtils.getColumnIndex(c, "storage", mustExist);
        systemColumn = CursorUtils.getColumnIndex(c, "system", mustExist);
		categoryColumn = CursorUtils.getColumnIndex(c, "category", mustExist);
    }
}
