package unnamed;

import android.graphics.drawable.Drawable;

import com.norbelor.launcher.App;
import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.quickaccess.Popup;

/**
 * An app in the quick-access popup: its icon and title; a click launches it.
 */
public class AppQuickAccessItem extends QuickAccessItem {
    private final LaunchableItem item;

    public AppQuickAccessItem(LaunchableItem item) {
        this.item = item;
    }

    @Override
    public boolean isFunctional() {
        return false;
    }

    @Override
    public Drawable getIcon() {
        return item.getIcon(IconCache.getInstance(App.getInstance()));
    }

    @Override
    public String getLabel() {
        return item.getTitle();
    }

    @Override
    public boolean handleClick(Launcher activity, Popup popup) {
        return item.getIntent() != null && activity.startIntent(item.getIntent(), item);
    }

    @Override
    public boolean handleLongClick(Launcher activity) {
        return false;
    }

    /**
     * The id of the app's component, so the same app keeps its id across loads.
     */
    @Override
    public int getId() {
        return item.getIntent() != null && item.getIntent().getComponent() != null
                ? item.getIntent().getComponent().hashCode() : 0;
    }
}
