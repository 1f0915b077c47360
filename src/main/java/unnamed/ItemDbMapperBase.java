package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.norbelor.launcher.App;

import java.util.ArrayList;

/**
 * The launcher's app model base: besides the loader, it keeps the user's hidden apps, which are
 * the loader's stored item records, in their order.
 */
public abstract class ItemDbMapperBase extends AppDataLoader {

    /**
     * The hidden apps; the same list as items.
     */
    public final ArrayList<ItemRecord> hiddenItems = items;

    /**
     * Set by the model's loader once every installed app is loaded.
     */
    public volatile boolean allAppsLoaded;

    public ItemDbMapperBase(App app, IconCache iconCache, IdleTaskQueue iconProvider) {
        super(app, iconCache, iconProvider);
    }

    /**
     * Loads even while no launcher is bound.
     */
    public boolean startLoading(Context context) {
        return forceLoad(context);
    }

    /**
     * Hides an app by storing a record of it, or shows it again by deleting its records.
     */
    public void setAppHidden(ComponentName component, boolean hidden) {
        if (hidden) {
            if (!containsComponent(component)) {
                ItemRecord record = new ItemRecord();
                record.intent = new Intent(Intent.ACTION_MAIN).setComponent(component);
                addItem(record, false, true);
            }
        } else {
            removeComponentItems(component, false);
        }
    }

    /**
     * Whether the component is one of the hidden-app records (ItemRegistry then keeps it off the
     * desktop, as ModelItemLists does with containsComponent).
     */
    public boolean hasComponent(ComponentName component) {
        return containsComponent(component);
    }

    public void reorderHiddenApp(ComponentName from, ComponentName to) {
        moveItem(from, to);
    }
}
