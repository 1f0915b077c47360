/*
 * Puts a single rating prompt in the search results. The prompt comes from LauncherHintManager. No
 * search runs, and it loads synchronously as one unpaged item.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class RatingView extends SearchResultView<SuggestionItem>
{
	public RatingView(Context context) {
		super(context, context.getString(R.string.uu));
	}

	@Override
	protected List<SuggestionItem> searchItems(String query, Cancelable signal) {
		// Nothing is searched. The section's content is fixed and is built entirely in populate.
		return null;
	}


	@Override
	protected void populate() {
		setVisibility(View.VISIBLE);
		resetHeader();
		// The prompt is added directly, which is why createItemView returns null. It gets a
		// dismiss listener bound to this view.
		this.addView(
				LauncherHintManager.getRatingView(getContext(), new RatingViewDismissListener(this), PopupType.PAGE_NORMAL_LIST, true)
		);
	}


	@Override
	protected View createItemView(int position) {
		return null;
	}


	@Override
	protected int getItemCount() {
		// A count of 1 keeps the section treated as non-empty even though searchItems returns
		// null.
		return 1;
	}

	@Override
	protected boolean showDividers() {
		return false;
	}

	@Override
	protected int getPageSize() {
		return 1;
	}

	@Override
	protected int getInitialCount() {
		return 1;
	}

	@Override
	protected boolean shouldSearchAsync() {
		return false;
	}

	@Override
	protected boolean isPaged() {
		return false;
	}
}
