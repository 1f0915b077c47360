/*
 * Result section that hosts a trending-terms view for the query. getItemCount always returns 1, so
 * populate always inflates the layout, shows the loading view and, after 100 ms, builds the
 * settings (8 terms, 15dp icons converted to pixels) and hands them to the trending view with this
 * widget as the second argument. The callbacks then switch between results and an error view,
 * whose tap runs populate again, and open clicked URLs in the browser. The list-oriented overrides
 * return null, 0 or false because the content comes only from the trending view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yahoo.search.android.trending.view.TrendingView;

import java.net.URL;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class TrendingWidget extends SearchResultView<SuggestionItem> implements TrendingListener {

	TrendingView trendingView;

	private View loadingView = null;
	private View retryView = null;

	String query = null;

	public TrendingWidget(Context context, String lid, String query) {
		super(context, lid);
		this.query = query;
	}

	@Override
	protected List<SuggestionItem> searchItems(String query, Cancelable cancelState) {
		return null;
	}

	@Override
	protected View createItemView(int type) {
		return null;
	}

	@Override
	protected View createAccessoryView() {
		return null;
	}

	@Override
	protected void populate() {
		if(getItemCount() <= 0){
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			resetHeader();

			// Inflated with attach true, so the layout becomes a child of this view before
			// bindViews looks up its parts.
			bindViews(LayoutInflater.from(getContext()).inflate(R.layout.gz, this, true));
			showLoading();

			// Posted so the request starts after the loading view is in place.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					TrendingViewSettingsBuilder builder =
							new TrendingViewSettingsBuilder(query, TrendingCategory.DEFAULT);
					builder.setTermCount(8);

					builder.setTypeTag("1904101");

					// this sets icon size in pixels
					builder.setIconSize(ThemeResources.dipToPixels(mContext, 15), ThemeResources.dipToPixels(mContext, 15));

					builder.setStyle(TrendingStyle.B);

					trendingView.a(getContext(), TrendingWidget.this, builder.build());
				}
			}, 100);
		}
	}

	@Override
	protected int getItemCount() {
		return 1;
	}

	@Override
	protected int getInitialCount() {
		return 1;
	}

	@Override
	protected int getPageSize() {
		return 0;
	}

	@Override
	protected boolean shouldSearchAsync() {
		return false;
	}

	@Override
	protected boolean isPaged() {
		return false;
	}


	@Override
	protected boolean showDividers() {
		return false;
	}


	@Override
	protected void setFinished(){
		super.setFinished();
	}

	/**
	 * Also sets the spinner drawable and the loading and retry texts, and makes the retry view run
	 * populate again.
	 */
	private void bindViews(View view) {
		trendingView = (TrendingView)view.findViewById(R.id.z3);
		loadingView = view.findViewById(R.id.ya);
		retryView = view.findViewById(R.id.yd);
		((ProgressBar)loadingView.findViewById(R.id.yb)).setIndeterminateDrawable(new ArcSpinnerDrawable(getContext()));
		TextView loadingMessage = (TextView)view.findViewById(R.id.yc);
		loadingMessage.setText(R.string.l2);
		TextView retryMessage =(TextView)view.findViewById(R.id.ye);
		retryMessage.setText(R.string.k6);
		retryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				populate();
			}
		});
	}

	/**
	 * The trending view's visibility is left as it is; only showResults makes it visible.
	 */
	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		retryView.setVisibility(View.GONE);
	}

	private void showResults() {
		trendingView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		retryView.setVisibility(View.GONE);
	}

	private void showError() {
		loadingView.setVisibility(View.GONE);
		retryView.setVisibility(View.VISIBLE);
	}


	@Override
	public void onUrlClick(URL url) {
		ExternalLinks.openInBrowser(mContext, url.toString());
	}

	@Override
	public void onError(int i, String s) {
		showError();
	}

	@Override
	public void onTrendingView(TrendingView trendingView) {
		showResults();
	}
}
