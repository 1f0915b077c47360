package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * A load of the LauncherModel: the mask of what to load and whether the whole model is bound.
 */
public abstract class ModelLoader extends LoadTask {
    protected final int mask;
    protected final boolean fullUpdate;

    protected ModelLoader(int mask, Context context, boolean acceptDirtyItems, Handler handler, boolean fullUpdate) {
        super(context, acceptDirtyItems, handler);
        this.mask = mask;
        this.fullUpdate = fullUpdate;
    }
}
