/*
 * Feeds SearchNewsView's ViewPager from two parallel lists built in populate: tab titles and page
 * views, matched by index. The adapter builds no views; each page view is created up front.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class NewsPagerAdapter extends PagerAdapter {
    final List titles;
    final List pages;
    final SearchNewsView owner;
    NewsPagerAdapter(SearchNewsView view, List list, List target){
        owner = view;
        titles = list;
        pages = target;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object instantiateItem returns is the page view itself, so an identity check is
        // enough.
        return view == object;
    }
    @Override
    public int getCount() {
        return pages.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) pages.get(position);
        // destroyItem leaves pages attached. Removing the view first lets it be re-added here
        // without addView failing on a view that still has this container as its parent.
        container.removeView(view);
        container.addView(view);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {}
}
