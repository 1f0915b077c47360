/*
 * An item with a fixed label and icon, where the icon may be null. Clicks and long clicks return
 * false and its id is -1. QuickAccessLoader uses it for the loading placeholder and the empty-list
 * fallback.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.quickaccess.Popup;

public final class SimpleQuickAccessItem extends QuickAccessItem {

    private String label;
    private Drawable icon;

    public SimpleQuickAccessItem(String label, Drawable icon) {
        this.label = label;
        this.icon = icon;
    }

    @Override
    public boolean isFunctional() {
        return true;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean handleClick(Launcher activity, Popup popup) {
        return false;
    }

    @Override
    public boolean handleLongClick(Launcher activity) {
        return false;
    }

    @Override
    public int getId() {
        return -1;
    }
}
