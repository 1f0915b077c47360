package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager of item pages, as the app pickers use it: it tells its page listener of page changes and
 * scrolling, and its cache handler of the state of the pages.
 */
public class PagedScrollView extends Workspace2 {
    private LauncherPageListener pageListener;
    private PageStateListener cacheHandler;
    private boolean moving;
    /** When ScrollTiming last eased the scroll position, in seconds. */
    float smoothingTime;
    /** ScrollTiming's easing time constant in seconds; negative, so the remaining gap decays. */
    float smoothingTimeConstant = -0.05f;

    public PagedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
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

    @Override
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

    @Override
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
}
