package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * A PagerAdapter that reuses removed page views; subclasses supply views through getView like a
 * list adapter.
 */
public abstract class RecyclerPagerAdapter extends PagerAdapter {

	private final ViewRecycler recycler;

	public RecyclerPagerAdapter() {
		this(new ViewRecycler());
	}

	RecyclerPagerAdapter(ViewRecycler recycler) {
		this.recycler = recycler;
		// Runs in the constructor, so an override of getViewTypeCount runs before subclass fields
		// are set and must not depend on them. The count is fixed for the adapter's lifetime.
		this.recycler.setViewTypeCount(getViewTypeCount());
	}

	@Override
	public void notifyDataSetChanged() {
		// Active views go to scrap before the pager re-reads the data.
		this.recycler.scrapActiveViews();
		super.notifyDataSetChanged();
	}

	/**
	 * Calls {@link RecyclerPagerAdapter#getView(int, View, ViewGroup)} with a recycled view of the same type, if any
	 * 
	 * @param container
	 *            The container that holds this {@link View}
	 * @param position
	 *            The position that this {@link View} should be placed in
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {

		// Views of type ITEM_VIEW_TYPE_IGNORE never come from or go to scrap, and getView then
		// receives null.
		int viewType = getItemViewType(position);
		View retrieved = viewType == AdapterView.ITEM_VIEW_TYPE_IGNORE ? null : recycler.getScrapView(position,
				viewType);

		// getView must return a view without a parent, or addView throws.
		View view = getView(position, retrieved, container);
		container.addView(view);
		// The view itself serves as the key object, which isViewFromObject matches by identity.
		return view;
	}

	/**
	 * Called to supply the {@link View} that should be placed in to the pager at the given position.
	 * 
	 * @param position
	 *            The position of the {@link View} to supply in the pager
	 * @param convertView
	 *            A View that can be reused as the value to return. If null, a new View should be generated. If a
	 *            recycled View is supplied but has been deemed unusable, a new View can be generated in its place
	 * @param container
	 *            The parent {@link ViewGroup} that accepts the View
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);

	/**
	 * Removes the view from the container and keeps it for reuse unless its view type is ignored
	 * 
	 * @param container
	 *            The container that holds this {@link View}
	 * @param position
	 *            The position that this {@link View} should be placed in
	 * @param object
	 *            The View object that the pager is destroying
	 */
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);

		// The type is looked up by position at destroy time, so if the data changed since creation
		// the view is filed under the current type.
		int viewType = getItemViewType(position);
		if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
			recycler.addScrapView(view, position, viewType);
		}
	}

	/**
	 * @param view
	 *            The {@link View} for a specific position
	 * @param object
	 *            The Object associated with that View
	 */
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Returns the number of types of Views that will be created by
	 * {@link #getView(int, android.view.View, android.view.ViewGroup)}. Each type represents a set of views that can be
	 * converted in {@link #getView(int, android.view.View, android.view.ViewGroup)}. If the adapter always returns the
	 * same type of View for all items, this method should return 1. If items can be of different types, make sure the
	 * method {@link #getItemViewType} is implemented to return the correct ViewType for the item.
	 *
	 * @return The number of types of Views that will be created by this adapter
	 */
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Get the type of View that will be created by {@link #getView(int, android.view.View, android.view.ViewGroup)} for
	 * the specified item.
	 *
	 * @param position
	 *            The position of the item within the adapter's data set whose view type we want.
	 * @return An integer representing the type of View. Two views should share the same type if one can be converted to
	 *         the other in {@link #getView(int, android.view.View, android.view.ViewGroup)}.
	 */
	public int getItemViewType(int position) {
		// By default every position shares type 0.
		return 0;
	}
}
