/*
 * The main-looper handler used by FeedfallJsBridge. It gives ContextHandler the bridge's context,
 * reading owner.context on each call rather than keeping its own copy.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.norbelor.launcher.features.feedfalls.activity.FeedfallsWebViewActivity;

class FeedfallJsBridgeHandler extends ContextHandler {
    final FeedfallJsBridge owner;
    final FeedfallsWebViewActivity activity;

    FeedfallJsBridgeHandler(FeedfallJsBridge owner, Looper looper, FeedfallsWebViewActivity activity) {
        super(looper);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    protected Context getContext () {
        return owner.context;
    }
}
