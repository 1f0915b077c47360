package unnamed;

import android.content.Context;

/**
 * What theme actions are loaded against: the context of the theme plug-in.
 */
public class ActionContext {
    public final Context context;

    public ActionContext(Context context) {
        this.context = context;
    }
}
