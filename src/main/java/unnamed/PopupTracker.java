package unnamed;

import android.widget.PopupWindow;

/**
 * The popup open over the weather panel, if any; the panel leaves the back key to it.
 */
public class PopupTracker {
    static PopupWindow openPopup;

    public static boolean hasOpenPopup() {
        return openPopup != null && openPopup.isShowing();
    }
}
