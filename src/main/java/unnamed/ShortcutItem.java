/*
 * Holds a shortcut's icon bitmap and label, with a null base suggestion value.
 */
package unnamed;

import android.graphics.Bitmap;

public class ShortcutItem extends SuggestionItem {
    Bitmap icon;
    String label;

    public ShortcutItem() {
        super(null);
    }
}
