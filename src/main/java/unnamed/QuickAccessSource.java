package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * A group of quick-access items. prepare fills items; loadItems prepares and hands them out.
 */
public abstract class QuickAccessSource {
    protected ArrayList<QuickAccessItem> items;

    public abstract void prepare(Context context);

    public abstract String getKey();

    public abstract String getTitle(Context context);

    public ArrayList<QuickAccessItem> loadItems(Context context) {
        prepare(context);
        return items;
    }

    public boolean needsLazySwipe() {
        return false;
    }
}
