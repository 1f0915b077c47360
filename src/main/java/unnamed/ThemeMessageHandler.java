/*
 * Main-looper handler that shows a warning dialog for any message it receives. Both buttons share
 * one WarningClickListener, which tells them apart by the button pressed. ThemeApplier sends it a
 * message when a theme is found but not downloaded.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

final class ThemeMessageHandler extends Handler {
    final Context context;

    ThemeMessageHandler(Looper looper, Context context) {
        super(looper);
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        WarningClickListener listener = new WarningClickListener(this);
        DialogUtils.showWarning(this.context, this.context.getString(R.string.global_warmth_warning), this.context.getString(R.string.a0n), this.context.getString(R.string.ok), listener, this.context.getString(R.string.cancel), listener);
    }
}
