package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Owner of a DelayedPosition: its target view is told of a position once the position has stayed
 * unchanged for the delay.
 */
public class PositionHost {
    public Target targetView;

    /** A view that takes a settled position (x, y), with optional extra data. */
    public abstract static class Target extends View {

        public Target(Context context) {
            super(context);
        }

        public abstract void onPositionChanged(int x, int y, Object extra);
    }
}
