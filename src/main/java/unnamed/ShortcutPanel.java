package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The shortcut panel at one edge of the screen. HintOverlayView lays its hint out beside the panel,
 * on the panel's side, and tells the panel when the hint has gone.
 */
public class ShortcutPanel extends FrameLayout {
    /**
     * The hint shown beside the panel; it closes itself when run, so it may be posted delayed.
     */
    HintOverlayView hint;

    public ShortcutPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when the panel's centre lies in the left half of the screen.
     */
    public boolean isLeftSide() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[0] + getWidth() / 2 < getResources().getDisplayMetrics().widthPixels / 2;
    }

    /**
     * The hint has gone: a delayed close still pending for it is dropped with it.
     */
    public void dismissHint() {
        if (hint != null) {
            removeCallbacks(hint);
            hint = null;
        }
    }
}
