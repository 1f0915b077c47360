package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Connects a ViewPager to a PageChangeListener: page changes are handed on, and onPageStart is
 * called once for each page as it begins to come into view.
 */
public class PagerBinder implements ViewPager.OnPageChangeListener {
    private final ViewPager pager;
    private final PageChangeListener listener;
    private int startedPage = -1;
    private int restingPage;

    public PagerBinder(ViewPager pager, PageChangeListener listener) {
        this.pager = pager;
        this.listener = listener;
    }

    /**
     * Sets the adapter, and the page transformer when one is given, and starts listening.
     */
    public void bind(PagerAdapter adapter, ViewPager.PageTransformer transformer) {
        pager.setAdapter(adapter);
        if (transformer != null) {
            pager.setPageTransformer(false, transformer);
        }
        pager.addOnPageChangeListener(this);
        startedPage = restingPage = pager.getCurrentItem();
        listener.onPageStart(startedPage);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset == 0) {
            restingPage = position;
        }
        int coming = positionOffset > 0 && position == restingPage ? position + 1 : position;
        if (coming != startedPage) {
            startedPage = coming;
            listener.onPageStart(coming);
        }
        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        listener.onPageScrollStateChanged(state);
    }
}
