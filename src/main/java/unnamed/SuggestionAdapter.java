/*
 * Adapter for the search suggestion list. Its Filter builds suggestions for the query from the
 * search view's engine and replaces the contents of items, the same list object handed to
 * ArrayAdapter, so the rows shown change with it. Rows are bound through SuggestionViewHolder,
 * whose action view sends clicks back to onClick. There a history entry is deleted from history
 * and from the list, and any other entry is loaded into the search view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.norbelor.launcher.widget.search.SearchWebView;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class SuggestionAdapter extends ArrayAdapter<SuggestionItem> implements View.OnClickListener{
	List<SuggestionItem> items;
	private final Filter filter;

	SearchWebView searchView;

	private String lastQuery;

	public SuggestionAdapter(Context ctx, SearchWebView searchView, List<SuggestionItem> results) {
		super(ctx, 0, results);

		this.searchView = searchView;
		this.items = results;
		this.filter = new Filter() {

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				items.clear();
				items.addAll((List<SuggestionItem>)results.values);
				notifyDataSetChanged();
			}

			@SuppressWarnings("unchecked")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null constraint stays null; any other query is trimmed first.
				String query = constraint == null ? null : constraint.toString().trim();
				List<SuggestionItem> values = SearchManager.buildSuggestions(getContext(), searchView.getEngine(), query);
				filterResults.count = values.size();
				filterResults.values = values;
				return filterResults;
			}

		};
	}


	public void filterSuggestions(String query) {
		// Skips a filter run when the query equals the last one; a null lastQuery always runs.
		if (lastQuery == null || !lastQuery.equals(query)) {
			lastQuery = query;
			filter.filter(query);
		}
	}

	/**
	 * Filters with null without touching lastQuery, so refreshFilter later reruns the previous
	 * query.
	 */
	public void clearFilter() {
		filter.filter(null);
	}

	public void refreshFilter() {
		filter.filter(lastQuery);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionItem item = getItem(position);
		// check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.gv, null);
		}

		SuggestionViewHolder viewHolder; // view lookup cache stored in tag
		// Checked with instanceof so a recycled view carrying some other tag gets a new holder.
		if (!(convertView.getTag() instanceof SuggestionViewHolder)) {
			viewHolder = new SuggestionViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SuggestionViewHolder) convertView.getTag();
		}

		// Populate the data into the template view using the data object
		viewHolder.bind(item);
		// Return the completed view to render on screen
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is the item set by SuggestionViewHolder.bind; clicks on views without one are
		// ignored.
		if (v.getTag() instanceof SuggestionItem) {
			SuggestionItem item = (SuggestionItem) v.getTag();
			if (item.history) {
				AppNameIndex.removeSearchHistory(getContext(), item.getQuery());
				items.remove(item);
				notifyDataSetChanged();
			} else {
				StatReporter.reportAction("L4");
				searchView.loadQuery(item.getQuery(), item.source);
			}
		}
	}
}
