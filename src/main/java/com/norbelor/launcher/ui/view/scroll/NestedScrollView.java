/*
 * A FrameLayout that scrolls its content vertically by moving its own scroll offset, handing touch
 * input to a TouchHandler that drives an AutoScroller, child measurement to a swappable
 * MeasureStrategy, and scroll-ability checks to a NestedScrollHandler. onLayout records
 * contentHeight, and getScrollLimit subtracts the view height from it to bound scrolling. Strict
 * mode makes the scroller report state changes through strictStateListener, which updates the
 * NestedScrollHandler before the outside listener. Offset changes are passed on to a
 * ScrollOffsetListener from onScrollChanged.
 */
package com.norbelor.launcher.ui.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.AutoScroller;
import unnamed.ClassificationHost;
import unnamed.DefaultMeasureStrategy;
import unnamed.MeasureStrategy;
import unnamed.NestedScrollHandler;
import unnamed.ScrollOffsetListener;
import unnamed.ScrollObserver;
import unnamed.ScrollableChild;
import unnamed.ScrollablePager;
import unnamed.TouchHandler;

public class NestedScrollView extends FrameLayout implements ScrollableChild, ScrollablePager {
    /**
     * Package-visible because the anonymous strictStateListener reaches it at callback time; it is
     * assigned in initialize, which runs before any scroll callback can fire.
     */
    NestedScrollHandler scrollHandler;
    private AutoScroller scroller;
    private TouchHandler touchHandler;
    private int contentHeight;
    /**
     * Holds the caller's state listener in both modes, so setStrictMode(false) can hand it back to
     * the scroller and strictStateListener can forward to it.
     */
    ClassificationHost scrollStateListener;
    private MeasureStrategy measureStrategy = new DefaultMeasureStrategy();
    /**
     * Installed on the scroller only in strict mode; the handler always sees the new state first,
     * then the outside listener if one is set.
     */
    private ClassificationHost strictStateListener = new ClassificationHost() {
        @Override
        public void onScrollStateChanged(int state) {
            scrollHandler.onScrollStateChanged(state);
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStateChanged(state);
            }
        }
    };
    private boolean strictMode = false;
    private ScrollOffsetListener scrollListener;

    public NestedScrollView(Context context) {
        super(context);
        initialize(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // Called from the one-argument and three-argument constructors (the two-argument one
        // delegates), so each instance builds these once; the scroller must exist before it is
        // handed to the touch handler.
        scroller = new AutoScroller(context, this, 0);
        scrollHandler = new NestedScrollHandler(this);
        touchHandler = new TouchHandler(context);
        touchHandler.setScroller(scroller);
    }

    @Override
    public boolean canScroll(int orientation, int dis) {
        return scrollHandler.canScroll(orientation, dis);
    }

    @Override
    public void requestDisallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        measureStrategy.measureChild(this, child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        measureStrategy.measureChildWithMargins(this, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Content height is the view height or the lowest child bottom, whichever is larger.
        contentHeight = bottom - top;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getBottom() > contentHeight) {
                contentHeight = childView.getBottom();
            }
        }
    }

    @Override
    public int getScrollPosition() {
        return getScrollY();
    }

    /**
     * Example: a 800 px tall view whose lowest child ends at 1200 gives 1200 - 800 = 400. Since
     * contentHeight is at least the laid-out height, the limit is zero or more, and zero before
     * the first layout.
     */
    @Override
    public int getScrollLimit() {
        return contentHeight - getHeight();
    }

    public void setScroll(int offset) {
        scrollTo(0, offset);
    }

    @Override
    public boolean scrollVertically(int delta) {
        scrollBy(0, delta);
        // Always reports success; the offset is not clamped against getScrollLimit here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchHandler.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return touchHandler.onInterceptTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        scroller.computeScroll();
    }

    public void setMeasureStrategy(MeasureStrategy strategy) {
        // Null and the already-installed strategy are ignored, so re-setting the same one does not
        // trigger a relayout.
        if (strategy != null && measureStrategy != strategy) {
            measureStrategy = strategy;
            requestLayout();
        }
    }

    public void addOnScrollListener(ScrollObserver listener) {
        scrollHandler.addOnScrollListener(listener);
    }

    public void setOnScrollStateChangedListener(ClassificationHost listener) {
        scrollStateListener = listener;
        // In strict mode the listener is only stored; strictStateListener reads the field on each
        // callback, so the new listener still receives states.
        if (!strictMode) {
            scroller.setOnScrollStateChangedListener(listener);
        }
    }

    public void flingBy(int velocityX, int velocityY) {
        scroller.flingBy(velocityX, velocityY);
    }

    public void setStrictMode(boolean bool) {
        strictMode = bool;
        // Turning strict mode off installs the outside listener directly, so the
        // NestedScrollHandler stops getting state changes from the scroller.
        if (strictMode) {
            scroller.setOnScrollStateChangedListener(strictStateListener);
        } else {
            scroller.setOnScrollStateChangedListener(scrollStateListener);
        }
        // The handler is kept in the same mode as the listener wiring above.
        scrollHandler.setStrictMode(bool);
    }

    public void setOnScrollListener(ScrollOffsetListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener receives the new x and y offsets after the superclass has processed the
        // change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t);
        }
    }
}
