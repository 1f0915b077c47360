/*
 * Watches the tracing preference. When its stored value differs from the last known one, it flips
 * the flag and pushes it to AppPaths2.debugEnabled and AppConfig.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

class PrefTracingObserver extends PrefObserver
{
  private boolean tracingEnabled;

  public PrefTracingObserver(Context context, Handler handler, boolean tracingEnabled)
  {
      super(context, handler);
      this.tracingEnabled = tracingEnabled;
  }

  @Override
  public void onChange(boolean selfChange)
  {
      onChange(selfChange, null);
  }

  @Override
  public void onChange(boolean selfChange, Uri uri)
  {
      // Comparing first means repeated notifications without a real change do nothing.
      if (tracingEnabled != ProviderPreferences.getInstance(LockerApp.appContext).getBoolean("pref_enable_tracing", false))
      {
          tracingEnabled = !tracingEnabled;
          AppPaths2.debugEnabled = tracingEnabled;
          AppConfig.setDebug(tracingEnabled);
      }
  }
}
