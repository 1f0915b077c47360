package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler tied to a context: once that context is an activity that is finishing or destroyed,
 * its messages are dropped. Subclasses name the context by overriding getContext or
 * getHostContext (neither calls the other); without either, every message is handled.
 */
public class ContextHandler extends Handler {

    public ContextHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public ContextHandler(Looper looper) {
        super(looper);
    }

    public ContextHandler(Handler.Callback callback) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public ContextHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    protected Context getContext() {
        return null;
    }

    protected Context getHostContext() {
        return null;
    }

    @Override
    public void dispatchMessage(Message msg) {
        Context context = getContext() != null ? getContext() : getHostContext();
        if (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        super.dispatchMessage(msg);
    }
}
