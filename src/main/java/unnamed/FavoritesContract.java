/*
 * Builds content URIs for the launcher provider's favorites table. The notify query parameter
 * carries whether a change should be announced, and getItemUri addresses one row by its id.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public class FavoritesContract extends AppHideListUris {

    public static final Uri CONTENT_URI_NO_NOTIFY = Uri.parse(
            "content://launcher.samsung.galaxy.s7.edge.s8.theme.iphone.settings/favorites?notify=false");
    public static final Uri CONTENT_URI_NOTIFY = Uri.parse(
            "content://launcher.samsung.galaxy.s7.edge.s8.theme.iphone.settings/favorites?notify=true");

    public static Uri getItemUri(Context context, long rowId, boolean isFromDefaultSync) {
        // The boolean is written into the query as the text "true" or "false", so row 12 with true
        // gives ".../favorites/12?notify=true".
        return Uri.parse(
                "content://launcher.samsung.galaxy.s7.edge.s8.theme.iphone.settings/favorites/" + rowId + "?notify=" + isFromDefaultSync);
    }
}
