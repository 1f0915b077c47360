/*
 * Represents a launcher-internal widget (itemType 5) whose kind is widgetType and whose identity
 * is the serializable widgetData. Its label and icon come from the ThemeableWidget in widgetInfo,
 * which is kept only in memory and cleared on reset. Until one is attached, the label reads as
 * empty and the icon as null. Persistence stores widgetType in the appWidgetId column and the
 * widget intent as a URI.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.norbelor.launcher.component.themes.ThemesStore;

import java.io.Serializable;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class LauncherWidgetItem extends WorkspaceItem2 implements Deletable, IconSource, FolderChildItem, LauncherItem {
    public int widgetType;
    public Intent widgetIntent;
    public Serializable widgetData;
    /**
     * Null until set; isRemovable and isMovable then return false, since instanceof fails on null.
     */
    public ThemeableWidget widgetInfo;
    /**
     * Backs isShortcut and setPinned.
     */
    private boolean isWidgetChecked;

    @Override
    public Intent.ShortcutIconResource getIconResource() {
        return null;
    }

    public LauncherWidgetItem(int type, Serializable data) {
        widgetInfo = null;
        widgetType = type;
        widgetData = data;
        itemType = 5;
    }

    @Override
    public void fillContentValues(ContentValues values) {
        super.fillContentValues(values);
        values.put("appWidgetId", widgetType);
        String intent = widgetIntent != null ? widgetIntent.toUri(0) : null;
        values.put("intent", intent);
    }

    public long getItemId() {
        return this.id;
    }

    public ThemeableWidget getWidgetInfo() {
        return widgetInfo;
    }

    @Override
    public String toString() {
        return "LauncherWidgetViewInfo(type=" + Integer.toString(widgetType) + ")";
    }

    @Override
    public void reset() {
        super.reset();
        widgetInfo = null;
    }

    @Override
    public Drawable getIconDrawable(IconCache iconCache) {
        return widgetInfo != null ? widgetInfo.getIconDrawable() : null;
    }

    public Drawable getIcon(IconCache iconCache) {
        return getIconDrawable(iconCache);
    }

    public CharSequence getTitle() {
        return getLabel();
    }

    /**
     * The folder the widget sits in, or -1 when it is not in one.
     */
    public long getFolderId() {
        return container >= 0 ? container : -1;
    }

    /**
     * Returns the last-used time, whereas FolderItem returns its id from the same method.
     */
    public long getTimestamp() {
        return lastUsedTime;
    }

    @Override
    public CharSequence getLabel() {
        return widgetInfo != null ? widgetInfo.getLabel() : "";
    }

    @Override
    public Intent getIntent() {
        return widgetIntent;
    }

    /**
     * Distinct widget items match when their widgetData are equal by equals, so this item's
     * widgetData must be non-null.
     */
    @Override
    public boolean isSameItem(WorkspaceItem wi) {
        if (this != wi && (wi instanceof LauncherWidgetItem)) {
            return widgetData.equals(((LauncherWidgetItem) wi).widgetData);
        }
        return false;
    }

    @Override
    public boolean isShortcut() {
        return isWidgetChecked;
    }

    @Override
    public void setPinned(boolean z) {
        this.isWidgetChecked = z;
    }

    /**
     * Always false, so isWidget checks such as AppShortcutItem.isSameItem do not treat it like an
     * itemType 1 shortcut.
     */
    @Override
    public boolean isWidget() {
        return false;
    }

    @Override
    public GridPosition getGridPosition() {
        return this;
    }

    /**
     * Whether a folder accepts it comes from widgetInfo.
     */
    @Override
    public boolean isRemovable() {
        if (widgetInfo instanceof ThemeableWidget) {
            return widgetInfo.acceptByFolder();
        }
        return false;
    }

    /**
     * Whether the dock accepts it comes from widgetInfo.
     */
    @Override
    public boolean isMovable() {
        if (widgetInfo instanceof ThemeableWidget) {
            return widgetInfo.acceptByDockbar();
        }
        return false;
    }

    @Override
    public boolean canDelete(Context context) {
        return true;
    }

    @Override
    public String getDeleteLabel(Context context) {
        return context.getString(R.string.global_delete);
    }

    @Override
    public int getDeleteMode(Context context) {
        return -3;
    }

    @Override
    public boolean hasDeleteConfirm(Context context) {
        return false;
    }

    /**
     * Each of three widget types, read from integer resources, matches one activity class in the
     * package whose R class this file imports. For example, the type equal to R.integer.p matches
     * only DicePopup. Any other type never matches.
     */
    public boolean matchesWidgetComponent(Context context, String packageName, String componentName) {
        boolean z = true;
        if (this.widgetType == context.getResources().getInteger(R.integer.p)) {
            z = "launcher.samsung.galaxy.s7.edge.s8.theme".equals(packageName)
                    && DicePopup.class.getName().equals(componentName);
        } else if (this.widgetType == context.getResources().getInteger(R.integer.a2)) {
            z = "launcher.samsung.galaxy.s7.edge.s8.theme".equals(packageName)
                    && ThemesStore.class.getName().equals(componentName);
        } else if (this.widgetType == context.getResources().getInteger(R.integer.a4)) {
            z = "launcher.samsung.galaxy.s7.edge.s8.theme".equals(packageName)
                    && UpgradeDialogs.class.getName().equals(componentName);
        } else {
            z = false;
        }
        return z;
    }
}
