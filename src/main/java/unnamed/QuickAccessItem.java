package unnamed;

import android.graphics.drawable.Drawable;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.quickaccess.Popup;

/**
 * One icon of the quick-access popup.
 */
public abstract class QuickAccessItem {

    public abstract boolean isFunctional();

    public abstract Drawable getIcon();

    public abstract String getLabel();

    public abstract boolean handleClick(Launcher activity, Popup popup);

    public abstract boolean handleLongClick(Launcher activity);

    public abstract int getId();
}
