/*
 * Runs a CommonConfigManager update on a background thread with onlyIfDue false, because
 * maybeUpdate checked the schedule before starting it.
 */
package unnamed;

import android.content.Context;

class ConfigUpdateTask implements Runnable {

    final CommonConfigManager manager;
    final Context context;

    ConfigUpdateTask(CommonConfigManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.update(context, false);
    }
}
