/*
 * Hands out app hide list URIs by delegating to FavoritesContract, choosing its notify or
 * no-notify content URI, or its per-item URI for an id.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public class AppHideListUris implements AppHideListColumns {
  public static Uri getAppHideListUri(Context context, boolean notify) {
    return notify ? FavoritesContract.CONTENT_URI_NOTIFY : FavoritesContract.CONTENT_URI_NO_NOTIFY;
  }

  public static Uri getAppHideListItemUri(Context context, long id, boolean notify) {
    return FavoritesContract.getItemUri(context, id, notify);
  }
}
