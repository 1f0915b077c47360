/*
 * Methods a scrolling ancestor provides so NestedTouchHelper can pass it a child's drags and
 * flings between startNestedScroll and onStopNestedScroll.
 */
package unnamed;

import android.view.View;

public interface NestedScrollParent {
    boolean canNestedFling();

    void dispatchFling(int velocityX, int velocityY);

    boolean dispatchNestedScroll(int dx, int dy, int[] consumedOffset);

    boolean startNestedScroll(View child);

    void onStopNestedScroll(View view);
}
