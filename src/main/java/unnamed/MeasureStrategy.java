package unnamed;

import android.view.View;

import com.norbelor.launcher.ui.view.scroll.NestedScrollView;

/**
 * How NestedScrollView measures its children.
 */
public interface MeasureStrategy {
    void measureChild(NestedScrollView parent, View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec);

    void measureChildWithMargins(NestedScrollView parent, View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed);
}
