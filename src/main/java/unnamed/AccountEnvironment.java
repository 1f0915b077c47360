/*
 * Declares the services a host environment supplies to the rest of the code: session, device and
 * login data, app and package details, key normalization and lookup, event reporting, timestamps
 * and pixel sizes. It holds no state of its own, and every behaviour, including how keys map to
 * results, comes from the implementing class.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public abstract interface AccountEnvironment
{
  String getSessionId();

  Application getApplication();

  void saveLoginToken(Context context, String token);

  public abstract boolean isLoggedIn(Context context);

  public abstract String getDeviceId();

  public abstract boolean isSupported(NativeAd ad);

  public abstract String getAccountName(Context context);

  public abstract PendingAdFactory getAccount(String key);

  public abstract PendingAdFactory findAccount(String key);

  public abstract String getAppVersion(Context context);

  public abstract boolean isInstalled(Context context);

  public abstract String getProcessName(Context context);

  public abstract String getPackageLabel(Context context);

  public abstract String normalizeKey(String key);

  public abstract void reportEvent(Context context, String name, int value, String extra);

  public abstract boolean isValid(String value);

  public abstract long getTimestamp(String key);

  public abstract int[] getPixelSizes(String key);

  public abstract String formatName(String first, String second);
}
