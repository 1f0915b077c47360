package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A horizontal pager of full-size pages. A horizontal drag moves the pages and a release snaps to
 * the nearest page, or to the next one on a fling. It tells its page listener of page changes and
 * scrolling, and its cache handler of the state of the pages, as the app pickers use it.
 */
public class PagedScrollView extends ViewGroup {
    private static final int SNAP_DURATION = 350;
    private static final int FLING_VELOCITY = 500;

    protected int currentPage;
    protected int nextPage = -1;
    protected int defaultPage;
    protected final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private float downX;
    private float lastMotionX;
    private boolean dragging;
    private LauncherPageListener pageListener;
    private PageStateListener cacheHandler;
    private boolean moving;
    /** When ScrollTiming last eased the scroll position, in seconds. */
    double smoothingTime;
    /** ScrollTiming's easing time constant in seconds; negative, so the remaining gap decays. */
    float smoothingTimeConstant = -0.05f;

    public PagedScrollView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public PagedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setHapticFeedbackEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (changed && scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    public int getPageCount() {
        return getChildCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * The page a running snap is heading for, or the current page.
     */
    public int getNextPage() {
        return nextPage != -1 ? nextPage : currentPage;
    }

    public int getDefaultPage() {
        return defaultPage;
    }

    public void setCurrentPage(int page) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        nextPage = -1;
        int old = currentPage;
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scrollTo(currentPage * getWidth(), 0);
        invalidate();
        if (old != currentPage) {
            onPageChanged(old, currentPage);
        }
    }

    public void snapToPage(int page) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        nextPage = page;
        int delta = page * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            onPageScrolled();
            postInvalidate();
        } else if (nextPage != -1) {
            int old = currentPage;
            currentPage = nextPage;
            nextPage = -1;
            if (old != currentPage) {
                onPageChanged(old, currentPage);
            } else if (moving) {
                moving = false;
                if (pageListener != null) {
                    pageListener.onScrollEnd(currentPage);
                }
                if (cacheHandler != null) {
                    cacheHandler.onStateChanged(false, false, false);
                }
            }
        }
    }

    /**
     * Called once the current page has changed.
     */
    protected void onPageChanged(int oldPage, int newPage) {
        moving = false;
        if (pageListener != null) {
            pageListener.onScrollEnd(newPage);
            pageListener.onPageChanged(oldPage, newPage);
        }
        if (cacheHandler != null) {
            cacheHandler.onStateChanged(false, false, false);
            cacheHandler.onPageSelected(newPage);
        }
    }

    /**
     * Called while the pages move.
     */
    protected void onPageScrolled() {
        int width = Math.max(1, getWidth());
        if (!moving) {
            moving = true;
            if (pageListener != null) {
                pageListener.onScrollStart(getCurrentPage());
            }
            if (cacheHandler != null) {
                cacheHandler.onStateChanged(true, false, false);
            }
        }
        if (pageListener != null) {
            pageListener.onPageScrolled(getScrollX() / width, getCurrentPage(), getScrollX() % width);
        }
    }

    public boolean isPageMoving() {
        return dragging || !scroller.isFinished();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastMotionX = ev.getX();
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && getChildCount() > 1) {
                    dragging = true;
                    lastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float dx = lastMotionX - ev.getX();
                    lastMotionX = ev.getX();
                    int max = Math.max(0, (getChildCount() - 1) * getWidth());
                    scrollTo((int) Math.max(0, Math.min(max, getScrollX() + dx)), 0);
                    onPageScrolled();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int width = Math.max(1, getWidth());
                    int page = (getScrollX() + width / 2) / width;
                    if (velocity > FLING_VELOCITY && page >= currentPage) {
                        page = currentPage - 1;
                    } else if (velocity < -FLING_VELOCITY && page <= currentPage) {
                        page = currentPage + 1;
                    }
                    snapToPage(page);
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    public void setPageListener(LauncherPageListener listener) {
        pageListener = listener;
    }

    public void setCacheHandler(PageStateListener handler) {
        cacheHandler = handler;
    }

    public boolean isBusy() {
        return isPageMoving();
    }

    public void setScrollPosition(int x) {
        scrollTo(x, getScrollY());
    }

    public void setCurrentScreen(int page) {
        setCurrentPage(page);
    }
}
