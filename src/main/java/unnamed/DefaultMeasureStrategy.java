package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.norbelor.launcher.ui.view.scroll.NestedScrollView;

/**
 * Measures children as a vertical scroll view does: the width as the layout asks, the height
 * unbounded unless the child gives one (a fixed height, or match_parent for the scroll view's own,
 * whatever the child's margins, which only move it down the scrolled content).
 */
public class DefaultMeasureStrategy implements MeasureStrategy {

    @Override
    public void measureChild(NestedScrollView parent, View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), lp.width);
        child.measure(childWidthMeasureSpec, lp.height == ViewGroup.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                : ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, parent.getPaddingTop() + parent.getPaddingBottom(), lp.height));
    }

    @Override
    public void measureChildWithMargins(NestedScrollView parent, View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                parent.getPaddingLeft() + parent.getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        int childHeightMeasureSpec = lp.height == ViewGroup.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin, View.MeasureSpec.UNSPECIFIED)
                : ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, parent.getPaddingTop() + parent.getPaddingBottom(), lp.height);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}
