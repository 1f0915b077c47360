package com.norbelor.launcher.widget.waterfallsflow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import unnamed.OnSwitchListener;
import unnamed.WaterfallLayoutParams;

/**
 * The waterfall's scrolling surface. Each child sits where its WaterfallLayoutParams put it
 * (column is its x, row its y, in px); a vertical drag scrolls over the laid-out content and tells
 * the listener the scroll direction (1 up, 2 down), the visible top and bottom, and the scroll
 * state (1 dragging, 0 idle).
 */
public class WaterfallsFlowLayout extends ViewGroup {
    private OnSwitchListener listener;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private float downY;

    public WaterfallsFlowLayout(Context context) {
        this(context, null);
    }

    public WaterfallsFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    public void addViewAtFront(View child) {
        addView(child, 0);
    }

    public void removeChildView(View child) {
        if (child != null && child.getParent() == this) {
            removeView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(lp.width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(lp.height, 0), MeasureSpec.EXACTLY));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            if (lp instanceof WaterfallLayoutParams) {
                WaterfallLayoutParams wlp = (WaterfallLayoutParams) lp;
                child.layout(wlp.column, wlp.row, wlp.column + child.getMeasuredWidth(),
                        wlp.row + child.getMeasuredHeight());
            }
        }
    }

    int getContentBottom() {
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = getChildAt(i).getLayoutParams();
            if (lp instanceof WaterfallLayoutParams) {
                bottom = Math.max(bottom, ((WaterfallLayoutParams) lp).row + lp.height);
            }
        }
        return bottom;
    }

    /** Scrolls by dy px within the content and reports the move. */
    public void scrollContent(int dy) {
        int max = Math.max(0, getContentBottom() - getHeight());
        int y = Math.max(0, Math.min(max, getScrollY() + dy));
        if (y != getScrollY()) {
            scrollTo(0, y);
        }
        if (listener != null && dy != 0) {
            listener.onScrolled(dy > 0 ? 2 : 1, getScrollY(), getScrollY() + getHeight());
        }
    }

    private void setScrollState(int state) {
        if (listener != null) {
            listener.onSwitched(state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = lastY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop) {
            dragging = true;
            setScrollState(1);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollContent((int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setScrollState(0);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
