/*
 * Carries a context, key and callback onto a background thread, where
 * CommonConfigManager.addKeyAndNotify may download and then invokes the callback.
 */
package unnamed;

import android.content.Context;

final class ConfigFetchTask implements Runnable {

    final Context context;
    final String key;
    final CommonConfigCallback callback;

    ConfigFetchTask(Context context, String key, CommonConfigCallback callback) {
        this.context = context;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        CommonConfigManager.addKeyAndNotify(context, key, callback);
    }
}
