/*
 * Holds a system app widget placed on the workspace (itemType 4). Its widget id is persisted in
 * the appWidgetId column on top of the shared position columns. The AppWidgetHostView is kept only
 * in memory and dropped on reset. It can always be deleted, with the delete label and mode -3 that
 * shortcuts also use, and reports itself as neither removable nor movable.
 */
package unnamed;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;
import android.content.Context;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class AppWidgetItem extends WorkspaceItem2 implements Deletable {
    public int widgetId;
    public AppWidgetHostView hostView = null;

    public AppWidgetItem(int id) {
        this.itemType = 4;
        this.widgetId = id;
    }

    @Override
    public void fillContentValues(ContentValues values) {
        super.fillContentValues(values);
        values.put("appWidgetId", widgetId);
    }

    @Override
    public String toString() {
        return "AppWidget(id=" + Integer.toString(widgetId) + ")";
    }

    public void reset() {
        super.reset();
        hostView = null;
    }

    public boolean isRemovable() {
        return false;
    }

    public boolean isMovable() {
        return false;
    }

    public boolean canDelete(Context context) {
        return true;
    }

    public String getDeleteLabel(Context context) {
        return context.getString(R.string.global_delete);
    }

    public int getDeleteMode(Context context) {
        return -3;
    }

    @Override
    public boolean hasDeleteConfirm(Context context) {
        return false;
    }
}
