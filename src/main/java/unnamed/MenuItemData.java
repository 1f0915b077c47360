package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One row of a launcher menu: its title, its icon (a resource, or a drawable when iconResId is 0)
 * with an optional tint, a drawable on its right, and the count its badge shows.
 */
public class MenuItemData {
    public CharSequence title;
    public int iconResId;
    public Drawable icon;
    public int tintColor;
    public Drawable rightDrawable;
    public int badgeCount;

    public int getBadgeCount() {
        return badgeCount;
    }
}
