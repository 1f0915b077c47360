/*
 * Caches a cursor's _id, intent and pos column positions so rows can be read by index; the
 * one-argument constructor requires all three.
 */
package unnamed;

import android.database.Cursor;

public class IntentColumnIndices {
	public final int idColumn;
	public final int intentColumn;
	public final int posColumn;

    public IntentColumnIndices(Cursor c) {
        this(c, true);
    }

    public IntentColumnIndices(Cursor c, boolean mustExist) {
        idColumn = CursorUtils.getColumnIndex(c, "_id", mustExist);
        intentColumn = CursorUtils.getColumnIndex(c, "intent", mustExist);
        posColumn = CursorUtils.getColumnIndex(c, "pos", mustExist);
    }
}
