/*
 * Base for persisted workspace items, adding usage tracking, a sequence id and the common position
 * columns on top of BaseGridItem. Each subclass in this document calls super.fillContentValues
 * before adding its own columns.
 */
package unnamed;

import android.content.ContentValues;
import android.graphics.Bitmap;

public abstract class WorkspaceItem2 extends BaseGridItem {
    public int dirtyFlag;
    public long lastUsedTime;
    /**
     * -1 until setSequenceId is called; getCount and the getCategory methods return it.
     */
    public int sequenceId = -1;
    public int useCount;

    public void fillContentValues(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        // A negative dirty flag, such as the -1 set by FolderItem.removeFilteredChildren, is reset
        // to 0 when the item is serialised.
        if (dirtyFlag < 0) {
            dirtyFlag = 0;
        }
    }

    @Override
    public String toString() {
        return "Item(id=" + this.id + " type=" + this.itemType + ")";
    }

    public final int getCount() {
        return sequenceId;
    }

    public final void setSequenceId(int seq) {
        sequenceId = seq;
    }

    public boolean isDropTarget() {
        return false;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public int getUseCount() {
        return useCount;
    }

    /**
     * Bumps the count and stamps wall-clock time, which getLastUsedTime and
     * LauncherWidgetItem.getTimestamp return.
     */
    public final void markUsed() {
        useCount++;
        lastUsedTime = System.currentTimeMillis();
    }

    public final void resetUsage() {
        useCount = 0;
        lastUsedTime = 0L;
    }

    /**
     * A null bitmap writes an explicit null for the key rather than leaving it out, so the column
     * is set to null.
     */
    public static void putBitmap(ContentValues values, String key, Bitmap bitmap) {
        if (bitmap != null) {
            byte[] bytes = BitmapUtils.bitmapToPngBytes(bitmap);
            values.put(key, bytes);
        } else {
            values.putNull(key);
        }
    }
}
