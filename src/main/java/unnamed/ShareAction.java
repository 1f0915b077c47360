/*
 * Describes a custom share choice: its label, icon, sort order and action.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ShareAction {
    CharSequence getLabel();

    Drawable getIcon();

    void perform();

    int getOrder();
}
