/*
 * Defines the column order used to read recommendation rows and the two content URIs, which differ
 * only in whether the notify query parameter is true or false. Each name's position in projection
 * is the cursor index that RecommendApp(Cursor) reads.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public class RecommendContract implements BaseColumns {
    static final String[] projection = {"_id", "pn", "iu", "an", "fid", "ii", "ip", "t", "ad", "ab", "au", "mv", "gu", "si", "gbu"};
    private static final Uri notifyUri = Uri.parse("content://launcher.samsung.galaxy.s7.edge.s8.theme.extension/fr?notify=true");
    private static final Uri silentUri = Uri.parse("content://launcher.samsung.galaxy.s7.edge.s8.theme.extension/fr?notify=false");

    public static Uri getContentUri(boolean notify) {
        return notify ? notifyUri : silentUri;
    }
}
