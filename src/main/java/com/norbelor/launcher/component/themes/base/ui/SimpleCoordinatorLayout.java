package com.norbelor.launcher.component.themes.base.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.CoordinatorLayoutParams;
import unnamed.LayoutReadyListener;
import unnamed.OnSlideListener;

/**
 * A page with a header that slides away above its content. Children are stacked top to bottom
 * and shifted up by the scroll offset, which runs from 0 to the scroll range (the header's height
 * less the part it keeps, offsetRetain). A child whose layout gravity is 2 is pinned at the top
 * over the others.
 */
public class SimpleCoordinatorLayout extends ViewGroup {

    public static final int GRAVITY_PINNED = 2;

    private int scrollOffset;
    private int scrollRange;
    private int offsetRetain;
    private int contentShift;
    private boolean shouldYieldScroll;
    private OnSlideListener slideListener;
    private final List<LayoutReadyListener> readyListeners = new ArrayList<LayoutReadyListener>();

    public SimpleCoordinatorLayout(Context context) {
        super(context);
    }

    public SimpleCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getScrollOffset(SimpleCoordinatorLayout layout) {
        return layout.scrollOffset;
    }

    public static int getScrollRange(SimpleCoordinatorLayout layout) {
        return layout.scrollRange;
    }

    /** Sets the offset, kept within 0..range, and tells the slide listener. */
    public static void setScrollOffset(SimpleCoordinatorLayout layout, int offset) {
        layout.scrollOffset = Math.max(0, Math.min(layout.scrollRange, offset));
        if (layout.slideListener != null) {
            float fraction = layout.scrollRange == 0 ? 0 : layout.scrollOffset / (float) layout.scrollRange;
            layout.slideListener.onSlide(fraction, layout.scrollOffset, layout.scrollRange);
        }
    }

    /** Moves the children by delta now; the next layout places them by the offset again. */
    public static void offsetContent(SimpleCoordinatorLayout layout, int delta) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (!isPinned(child)) {
                child.offsetTopAndBottom(delta);
            }
        }
        layout.contentShift += delta;
    }

    /** Slides to offset within duration ms. */
    public void setScrollOffset(int offset, int duration) {
        ValueAnimator anim = ValueAnimator.ofInt(scrollOffset, offset);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScrollOffset(SimpleCoordinatorLayout.this, (Integer) animation.getAnimatedValue());
                requestLayout();
            }
        });
        anim.start();
    }

    public void setShouldYieldScroll(boolean yield) {
        shouldYieldScroll = yield;
    }

    public void setOffsetRetain(int retain) {
        offsetRetain = retain;
        requestLayout();
    }

    public void setOnSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    public void addLayoutReadyListener(LayoutReadyListener listener) {
        readyListeners.add(listener);
    }

    public void removeLayoutReadyListener(LayoutReadyListener listener) {
        readyListeners.remove(listener);
    }

    private static boolean isPinned(View child) {
        LayoutParams lp = child.getLayoutParams();
        return lp instanceof CoordinatorLayoutParams && ((CoordinatorLayoutParams) lp).gravity == GRAVITY_PINNED;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int header = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (header < 0 && !isPinned(child)) {
                header = i;
                scrollRange = Math.max(0, child.getMeasuredHeight() - offsetRetain);
            } else if (!isPinned(child)) {
                // Content fills what the collapsed header leaves.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - offsetRetain), MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        contentShift = 0;
        int y = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isPinned(child)) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            } else {
                child.layout(0, y, child.getMeasuredWidth(), y + child.getMeasuredHeight());
                y += child.getMeasuredHeight();
            }
        }
        for (LayoutReadyListener listener : new ArrayList<LayoutReadyListener>(readyListeners)) {
            listener.onLayoutReady(this);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CoordinatorLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new CoordinatorLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new CoordinatorLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof CoordinatorLayoutParams;
    }
}
