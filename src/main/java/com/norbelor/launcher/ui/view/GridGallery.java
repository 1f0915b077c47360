package com.norbelor.launcher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.LinkedList;

import unnamed.GridGalleryDataObserver;
import unnamed.GridGalleryLayoutParams;
import unnamed.GridGalleryScroller;
import unnamed.PageCallback;
import unnamed.ScrollCallback;
import unnamed.ViewCallback;

/**
 * Pages of an adapter's items laid out rows x columns per screen, scrolled screen by screen
 * (horizontally or vertically) with drags and flings. Views of the screens around the current one
 * (side buffer) are kept; the others go back to a recycle queue.
 */
public class GridGallery extends ViewGroup {

    private ListAdapter adapter;
    private final GridGalleryDataObserver observer = new GridGalleryDataObserver(this);
    private final LinkedList<View> recycledViews = new LinkedList<View>();
    private final SparseArray<View> activeViews = new SparseArray<View>();
    private final GridGalleryScroller scroller = new GridGalleryScroller(this);
    private int itemCount;
    private boolean dataChanged;
    private boolean horizontal = true;
    private boolean circular;
    private int rows = 1;
    private int columns = 1;
    private int sideBufferCount = 1;
    private int childGap;
    private int childSize;
    private boolean fixedChildSize;
    private int verticalPadding;
    /** Scroll position along the paging axis, in pixels. */
    private int position;
    private int currentScreen;
    private PageCallback screenListener;
    private ScrollCallback scrollListener;
    private ViewCallback recycleListener;
    private VelocityTracker velocityTracker;
    private float lastTouch;
    private float downTouch;
    private boolean dragging;
    private final int touchSlop;

    public GridGallery(Context context) {
        this(context, null);
    }

    public GridGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- accessors GridGalleryDataObserver and GridGalleryScroller use ----

    public static LinkedList<View> getRecycledViews(GridGallery gallery) {
        return gallery.recycledViews;
    }

    public static ListAdapter getAdapterOf(GridGallery gallery) {
        return gallery.adapter;
    }

    public static void resetState(GridGallery gallery) {
        for (int i = 0; i < gallery.activeViews.size(); i++) {
            gallery.releaseView(gallery.activeViews.valueAt(i), true);
        }
        gallery.activeViews.clear();
    }

    public static void setDataChanged(GridGallery gallery, boolean changed) {
        gallery.dataChanged = changed;
    }

    public static void setItemCount(GridGallery gallery, int count) {
        gallery.itemCount = count;
    }

    public static boolean isHorizontal(GridGallery gallery) {
        return gallery.horizontal;
    }

    public static void scrollByDelta(GridGallery gallery, int delta) {
        gallery.moveBy(delta);
    }

    public static void onScrollFinished(GridGallery gallery) {
        gallery.settled();
    }

    // ---- setup ----

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        observer.onChanged();
    }

    /** Wraps from the last screen to the first when paging on. */
    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    public void setLayout(int rows, int columns) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        requestLayout();
    }

    /** true pages horizontally, false vertically. */
    public void setOrientation(boolean horizontal) {
        this.horizontal = horizontal;
        requestLayout();
    }

    public void setSideBufferCount(int count) {
        sideBufferCount = Math.max(0, count);
    }

    /** Gap between children and, when fixed, their size across the paging axis. */
    public void setChildDimension(int gap, int size, boolean fixed) {
        childGap = gap;
        childSize = size;
        fixedChildSize = fixed;
        requestLayout();
    }

    /** Space above and below the rows; none when the rows need more than the height holds. */
    public void setVerticalPadding(int padding) {
        verticalPadding = Math.max(0, padding);
        requestLayout();
    }

    public void setOnScreenSwitchedListener(PageCallback listener) {
        screenListener = listener;
    }

    public void setOnScrollListener(ScrollCallback listener) {
        scrollListener = listener;
    }

    public void setOnViewRecycleListener(ViewCallback listener) {
        recycleListener = listener;
    }

    // ---- state ----

    private int perScreen() {
        return rows * columns;
    }

    private int screenCount() {
        return (itemCount + perScreen() - 1) / perScreen();
    }

    private int screenSize() {
        return horizontal ? getWidth() : getHeight();
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /** Index of the first item on the current screen. */
    public int getCurrentPosition() {
        return currentScreen * perScreen();
    }

    public void scrollToNextScreen() {
        int next = currentScreen + 1;
        if (next >= screenCount()) {
            if (!circular) {
                return;
            }
            next = 0;
        }
        scroller.fling(position, next * screenSize() - position, 0);
    }

    /** Takes a child out of the layout; cache keeps it for reuse. */
    public void releaseView(View child, boolean cache) {
        removeViewInLayout(child);
        if (cache) {
            recycledViews.add(child);
        }
        if (recycleListener != null) {
            recycleListener.onViewSelected(child);
        }
    }

    void moveBy(int delta) {
        int max = Math.max(0, (screenCount() - 1) * screenSize());
        position = Math.max(0, Math.min(max, position + delta));
        if (scrollListener != null && screenSize() > 0) {
            scrollListener.onScrolled(position / screenSize(), (position % screenSize()) / (float) screenSize());
        }
        if (screenListener != null && screenSize() > 0) {
            screenListener.onPageScrolled(position);
        }
        requestLayout();
    }

    void settled() {
        int size = screenSize();
        int screen = size == 0 ? 0 : (position + size / 2) / size;
        if (position != screen * size) {
            position = screen * size;
            requestLayout();
        }
        if (scrollListener != null) {
            scrollListener.onSettling(false);
        }
        if (screen != currentScreen) {
            currentScreen = screen;
            if (screenListener != null) {
                screenListener.onPageSelected(screen);
            }
        }
    }

    // ---- layout ----

    /**
     * Takes the height it is given; asked to wrap, that of its rows: the fixed child size, else the
     * first item's own height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cellH = fixedChildSize && childSize > 0 ? childSize : 0;
        if (cellH == 0 && adapter != null && itemCount > 0) {
            View child = adapter.getView(0, recycledViews.poll(), this);
            recycledViews.add(child);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            cellH = child.getMeasuredHeight();
        }
        int height = getPaddingTop() + getPaddingBottom() + 2 * verticalPadding + rows * cellH + childGap * (rows - 1);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null || itemCount == 0 || getWidth() == 0) {
            return;
        }
        int size = screenSize();
        int first = Math.max(0, currentScreen - sideBufferCount) * perScreen();
        int last = Math.min(itemCount, (currentScreen + sideBufferCount + 1) * perScreen());
        // Views outside the kept screens go back to the recycle queue.
        for (int i = activeViews.size() - 1; i >= 0; i--) {
            int index = activeViews.keyAt(i);
            if (dataChanged || index < first || index >= last) {
                releaseView(activeViews.valueAt(i), true);
                activeViews.removeAt(i);
            }
        }
        dataChanged = false;
        int innerW = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerH = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * verticalPadding;
        int cellW = (innerW - childGap * (columns - 1)) / columns;
        int cellH = fixedChildSize && childSize > 0 ? childSize : (innerH - childGap * (rows - 1)) / rows;
        for (int index = first; index < last; index++) {
            View child = activeViews.get(index);
            if (child == null) {
                child = adapter.getView(index, recycledViews.poll(), this);
                LayoutParams lp = child.getLayoutParams();
                if (!(lp instanceof GridGalleryLayoutParams)) {
                    lp = lp == null ? new GridGalleryLayoutParams(this, cellW, cellH) : new GridGalleryLayoutParams(this, lp);
                }
                addViewInLayout(child, -1, lp, true);
                activeViews.put(index, child);
            }
            child.measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY));
            int screen = index / perScreen();
            int slot = index % perScreen();
            int x = getPaddingLeft() + (slot % columns) * (cellW + childGap);
            int y = getPaddingTop() + verticalPadding + (slot / columns) * (cellH + childGap);
            int offset = screen * size - position;
            if (horizontal) {
                x += offset;
            } else {
                y += offset;
            }
            child.layout(x, y, x + cellW, y + cellH);
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float p = horizontal ? ev.getX() : ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTouch = lastTouch = p;
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(p - downTouch) > touchSlop) {
                    dragging = true;
                    lastTouch = p;
                    if (scrollListener != null) {
                        scrollListener.onDragging(true);
                    }
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float p = horizontal ? ev.getX() : ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.stop();
                downTouch = lastTouch = p;
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy((int) (lastTouch - p));
                lastTouch = p;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float v = horizontal ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity();
                int size = screenSize();
                int target = currentScreen;
                if (v < -500 && currentScreen + 1 < screenCount()) {
                    target = currentScreen + 1;
                } else if (v > 500 && currentScreen > 0) {
                    target = currentScreen - 1;
                } else if (size > 0) {
                    target = (position + size / 2) / size;
                }
                if (scrollListener != null) {
                    scrollListener.onDragging(false);
                    scrollListener.onSettling(true);
                }
                scroller.fling(position, target * size - position, v);
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        return true;
    }
}
