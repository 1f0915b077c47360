/*
 * A ScrollView that ignores touch: both the intercept and touch methods return false, so it never
 * consumes gestures itself and moves only when code calls the ScrollablePager methods or
 * scrollTo/scrollBy.
 */
package com.norbelor.launcher.ui.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.ScrollablePager;

public class TouchlessScrollView extends ScrollView implements ScrollablePager {
    public TouchlessScrollView(Context context) {
        super(context);
    }

    public TouchlessScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchlessScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public int getScrollPosition() {
        return getScrollY();
    }

    @Override
    public int getScrollLimit() {
        // Returns the full vertical content range from ScrollView, not that range minus the view
        // height as NestedScrollView computes its limit.
        return computeVerticalScrollRange();
    }

    public void setScroll(int offset) {
        scrollTo(0, offset);
    }

    @Override
    public boolean scrollVertically(int delta) {
        scrollBy(0, delta);
        // Always reports success regardless of how far the ScrollView actually moved.
        return true;
    }
}
