/*
 * Passes the "action_theme_apply" broadcast to the owning add panel by sending message 1 to its
 * handler, which asks the panel to reload its entries.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ThemeApplyReceiver extends BroadcastReceiver {
    public IntentFilter filter = new IntentFilter("action_theme_apply");
    final ScreenEditAddPanel owner;

    public ThemeApplyReceiver(final ScreenEditAddPanel screenEditAddPanel) {
        owner = screenEditAddPanel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_theme_apply")) {
            owner.handler.sendEmptyMessage(1);
        }
    }
}
