/*
 * Main-thread handler that receives the licence result for one theme. Code 108 starts
 * applyThemeInBackground with the saved theme, start time and toast flag. Any other code is
 * forwarded with its obj to the caller's handler, when there is one, so the caller sees 101 or 104
 * from the licence path.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

final class ThemeApplyHandler extends Handler {
    final Context context;
    final Handler handler;
    final boolean showToast;
    final long startTime;
    final Theme theme;

    ThemeApplyHandler(Looper looper, Context context, Theme theme, Handler handler, long j, boolean z) {
        super(looper);
        this.context = context;
        this.theme = theme;
        this.handler = handler;
        this.startTime = j;
        this.showToast = z;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 108:
                ThemeApplier.applyThemeInBackground(this.context, this.theme, this.handler, this.startTime, this.showToast);
                return;
            default:
                if (this.handler != null) {
                    this.handler.obtainMessage(msg.what, msg.obj).sendToTarget();
                }
                return;
        }
    }
}
