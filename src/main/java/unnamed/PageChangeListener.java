/*
 * Page listener that adds a page-start event and gives empty defaults for two inherited events, so
 * implementers supply only onPageStart and onPageSelected.
 */
package unnamed;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    /** A page begins to come into view. */
    void onPageStart(int index);

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    default void onPageScrollStateChanged(int state) {
    }
}
