/*
 * Lets web page script in the feed web view report a tapped keyword. The bridge posts a
 * KeywordSearchRunnable to a handler on the context's main looper, so the search starts on the UI
 * thread, not on the caller's thread.
 */
package unnamed;

import android.content.Context;

import com.norbelor.launcher.features.feedfalls.activity.FeedfallsWebViewActivity;

public class FeedfallJsBridge extends BridgeBase {
    final FeedfallsWebViewActivity activity;
    Context context;
    private ContextHandler handler;

    public FeedfallJsBridge(FeedfallsWebViewActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        handler = new FeedfallJsBridgeHandler(this, context.getMainLooper(), activity);
    }

    public void _hola_kw_clicked(String keyword) {
        handler.post(new KeywordSearchRunnable(this, keyword));
    }
}
