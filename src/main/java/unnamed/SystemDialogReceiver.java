package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands a close-system-dialogs broadcast (home or recent-apps key) to its watcher's callback. */
public class SystemDialogReceiver extends BroadcastReceiver {

    private final SystemDialogWatcher watcher;

    public SystemDialogReceiver(SystemDialogWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) && watcher.callback != null) {
            watcher.callback.run();
        }
    }
}
