package unnamed;

import android.net.Uri;

/**
 * Splits a provider URI into its table and row: content://authority/table selects the rows the
 * caller's selection names; content://authority/table/id selects that one row.
 */
public class UriParams {
    public final String table;
    public final String selection;
    public final String[] selectionArgs;

    public UriParams(Uri uri, String where, String[] args) {
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
            selection = where;
            selectionArgs = args;
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else if (where != null && where.length() > 0) {
            throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
        } else {
            table = uri.getPathSegments().get(0);
            selection = "_id=?";
            selectionArgs = new String[] {uri.getPathSegments().get(1)};
        }
    }

    /**
     * For inserts: the table alone.
     */
    public UriParams(Uri uri) {
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
        table = uri.getPathSegments().get(0);
        selection = null;
        selectionArgs = null;
    }
}
