/*
 * Turns a Uri's first path segment into a table name, qualifying notification with the memory_db
 * schema.
 */
package unnamed;

import android.net.Uri;

public class UriUtils {
    // notification 表位于挂载的内存数据库中
    public static String getTableName(Uri uri) {
        String s = uri.getPathSegments().get(0);

        boolean memory = "notification".equals(s);
        if (memory) {
            return "memory_db." + s;

        } else {
            return s;
        }
    }
}
