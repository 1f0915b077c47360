/*
 * Resolves a cursor column index, throwing or returning -1 when it is missing.
 */
package unnamed;

import android.database.Cursor;

public class CursorUtils {
	static int getColumnIndex(Cursor c, String columnName, boolean mustExist) {
        return mustExist ? c.getColumnIndexOrThrow(columnName) :
            c.getColumnIndex(columnName);
    }
}
