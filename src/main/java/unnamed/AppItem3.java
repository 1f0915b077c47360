package unnamed;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * One row of a chooser's app list: label, icon, and the activity it opens (null for a row that is
 * not an app).
 */
public class AppItem3 {
    final AppListBase list;
    public CharSequence label;
    public Drawable icon;
    public ComponentName componentName;

    public AppItem3(AppListBase list) {
        this.list = list;
    }
}
