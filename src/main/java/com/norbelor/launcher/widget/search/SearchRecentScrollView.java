/*
 * Scroll container that caps its measured height at the space left below its top on the display
 * and, once a listener is set, reports which content children lie inside the padded viewport.
 * Layout records the first child as either a container of items or a lone view, then runs a
 * visibility pass, and each scroll change runs another. A pass calls the listener's select
 * callback for children overlapping the viewport and its deselect callback for the rest; with no
 * listener, no pass runs.
 */
package com.norbelor.launcher.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import unnamed.DisplayUtils;
import unnamed.ItemActionListener;

public class SearchRecentScrollView extends ScrollView {
    private ViewGroup groupContainer;
    private View singleChild;
    private ItemActionListener viewPortListener;
    /**
     * Scroll distances that gate a re-check; at -1 the gate passes for any scroll, since even zero
     * movement satisfies 0 >= -1.
     */
    private int topLimit = -1;
    private int bottomLimit = -1;
    /**
     * Scroll position at the last full pass, from which the gate measures movement in either
     * direction.
     */
    private int lastScrollY;

    public SearchRecentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] location = new int[2];
        getLocationInWindow(location);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        // Keep the view from reaching below the bottom of the display
        if (location[1] > 0) {
            // Example: a display 1920 tall with this view's top at y 400 allows at most 1520,
            // keeping the original mode; a top at y 0 leaves the spec untouched.
            int maxHeight = DisplayUtils.getDisplayHeight(mContext) - location[1];
            if (height > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (getChildCount() == 0) {
            singleChild = null;
            groupContainer = null;
        } else {
            View child = getChildAt(0);
            if (child instanceof ViewGroup) {
                groupContainer = (ViewGroup) child;
                singleChild = null;
            } else {
                singleChild = child;
                groupContainer = null;
            }

            if (viewPortListener != null) {
                lastScrollY = getScrollY();
                // Resetting the limits makes the next pass check every child, since layout may
                // have moved them.
                topLimit = -1;
                bottomLimit = -1;
                updateVisibleChildren();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (viewPortListener != null) {
            updateVisibleChildren();
        }
    }

    public void setViewPortChangeListener(ItemActionListener listener) {
        viewPortListener = listener;
    }

    private void updateVisibleChildren() {
        boolean isVisible;
        // A lone child gets one callback per pass, with no gating.
        if (groupContainer == null) {
            if (singleChild != null) {
                dispatchVisibility(singleChild);
            }
            return;
        }
        int count = groupContainer.getChildCount();
        if (count == 0) {
            return;
        }

        int scrollY = getScrollY();
        // Only re-check the children once the scroll distance passed one of the limits
        if (scrollY - lastScrollY >= bottomLimit
                || lastScrollY - scrollY >= topLimit) {
            lastScrollY = scrollY;
            for (int i = 0; i < count; i++) {
                View child = groupContainer.getChildAt(i);
                // Gone or zero-height children get neither callback.
                if (child.getVisibility() == View.GONE || child.getHeight() == 0) {
                    continue;
                }

                isVisible = dispatchVisibility(child);
                // Distance from the child's top to the viewport's bottom edge, and below from its
                // bottom to the viewport's top edge; both are positive for a visible child.
                // Example: height 800, no padding, scrollY 300, child 1000 to 1200 gives 100 and
                // 900.
                int topLimitForChild = getHeight() - getPaddingBottom()- child.getTop() + scrollY;
                int bottomLimitForChild = child.getBottom() - scrollY - getPaddingTop();
                // Within a pass a limit only ever drops: a visible child offers its own distances,
                // a hidden one offers to the opposite limit the distance by which it misses the
                // viewport.
                if (isVisible) {
                    if (topLimitForChild < topLimit) {
                        topLimit = topLimitForChild;
                    }
                    if (bottomLimitForChild < bottomLimit) {
                        bottomLimit = bottomLimitForChild;
                    }
                } else {
                    if (topLimitForChild < 0 && -topLimitForChild < bottomLimit) {
                        bottomLimit = -topLimitForChild;
                    }
                    if (bottomLimitForChild < 0 && -bottomLimitForChild < topLimit) {
                        topLimit = -bottomLimitForChild;
                    }
                }
            }
        }
    }

    private boolean dispatchVisibility(View child) {
        boolean isVisible;
        int scrollY = getScrollY();
        // Visible means some part lies between the top padding and the bottom padding edge in
        // scrolled coordinates; the listener must be non-null, which both callers check.
        if (child.getTop() - scrollY < getHeight() - getPaddingBottom()
                && child.getBottom() - scrollY > getPaddingTop()) {
            isVisible = true;
            viewPortListener.onItemSelected(child);
        } else {
            isVisible = false;
            viewPortListener.onItemDeselected(child);
        }
        return isVisible;
    }

}
