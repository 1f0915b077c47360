/*
 * Builds content URIs for the app hide list table under one fixed authority, each in a notify=true
 * and a notify=false form.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public final class AppHideListContract implements BaseColumns {
  /**
   * Both list URIs are parsed once and reused; they differ only in the notify query value.
   */
  private final static Uri notifyUri = Uri.parse("content://launcher.samsung.galaxy.s7.edge.s8.theme.iphone.settings/apphidelist?notify=true");
  private final static Uri silentUri = Uri.parse("content://launcher.samsung.galaxy.s7.edge.s8.theme.iphone.settings/apphidelist?notify=false");

  public static Uri getAppHideListUri(boolean notify) {
    return notify ? notifyUri : silentUri;
  }

  /**
   * Built fresh on each call; id 7 with notify false gives .../apphidelist/7?notify=false.
   */
  public static Uri getAppHideListItemUri(long id, boolean notify) {
    return Uri.parse("content://launcher.samsung.galaxy.s7.edge.s8.theme.iphone.settings/apphidelist/" + id + "?notify=" + notify);
  }
}
