package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * One load of the model, posted to the background thread by AppDataLoader. A newer load cancels
 * it and takes over its handler and its acceptDirtyItems choice.
 */
public abstract class LoadTask implements Runnable {
    protected final Context context;
    protected final Handler handler;
    protected final boolean acceptDirtyItems;
    protected volatile boolean cancelled;

    protected LoadTask(Context context, boolean acceptDirtyItems, Handler handler) {
        this.context = context;
        this.acceptDirtyItems = acceptDirtyItems;
        this.handler = handler;
    }

    public boolean acceptsDirtyItems() {
        return acceptDirtyItems;
    }

    public Handler getHandler() {
        return handler;
    }

    public Context getContext() {
        return context;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
