/*
 * Listens for screen-on broadcasts and any extra actions passed to register. On each screen-on it
 * makes sure the common config is up to date and checks global push hints; onReceive ignores the
 * extra actions.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenOnReceiver extends BroadcastReceiver {

    private Context context;

    public ScreenOnReceiver(Context context) {
        this.context = context;
    }

    public void register(String... actions) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        if(actions != null) {
            for(String action : actions) {
                filter.addAction(action);
            }
        }
        try {
            context.registerReceiver(this, filter);
        } catch (Exception ignore){}
    }

    /**
     * Unlike register, this does not catch the exception unregisterReceiver throws when the
     * receiver is not registered.
     */
    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            CommonConfigManager.ensureUpdated(context);
            LauncherHintManager.checkGlobalPush(context);
        }
    }
}
