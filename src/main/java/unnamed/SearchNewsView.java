/*
 * Shows cached news as a tabbed pager in search results, with one vertical list of articles per
 * category. searchItems starts a background refresh when the cache is old, then reads the
 * preferences cache that NewsFetchThread writes. So a refresh shows up on a later search, not the
 * current one. populate builds every page with placeholder images. Real images load per page
 * through PageLoadListener, starting once setFinished runs. A broadcast receiver is registered
 * only while the view is attached.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchNewsView extends SearchResultView<NewsSection> implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * The image loader comes from the constructor and is shared with PageLoadListener for article
	 * images.
	 */
	BitmapLoader imageLoader;
	/**
	 * pager stays null until populate builds it. NewsReceiverTask checks for that before it uses
	 * the pager.
	 */
	ViewPager pager;
	private BroadcastReceiver receiver = new NewsReceiver(this);
    ContextHandler imageHandler = new NewsImageHandler(this);
    /**
     * loaded makes setFinished trigger the first page's image load only once.
     */
    private boolean loaded;
    private PageChangeListener pageListener;
	public SearchNewsView(Context context, String query, BitmapLoader loader) {
		super(context, query);
		imageLoader = loader;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			// Registration failures are ignored, so the view still attaches without live updates.
			FeedfallHelper.registerChangeReceiver(mContext, receiver);
		}catch(Exception e){}
	}

	@Override
	protected List<NewsSection> searchItems(String query, Cancelable signal) {
		// The refresh runs on its own thread. The list returned here comes from whatever is cached
		// now.
		refreshIfNeeded(mContext);
		return loadCachedNews(getContext());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try{
			FeedfallHelper.unregisterChangeReceiver(mContext, receiver);
		}catch(Exception e){}
	}

	@Override
    protected View createAccessoryView(){
        return createMoreLabel();
    }
	
	/**
	 * With no label, no accessory view is added below the section.
	 */
	@Override
	protected TextView createMoreLabel() {
		return null;
	}

	@Override
	protected void populate() {
		// An empty result hides the whole section instead of showing an empty pager.
		if(getItemCount()==0)
			this.setVisibility(View.GONE);
		else{
			this.setVisibility(View.VISIBLE);
			resetHeader();
	        View view = createTopView();
	        if(view!=null)
	            this.addView(view);
	        // max tracks the tallest page, in pixels, and becomes the pager's fixed height.
	        int max = 0;
	        final List<Object> views = new ArrayList<Object>();
	        final List<String> names = new ArrayList<String>();
	        // One vertical page of articles per category
	        for (Map.Entry<Category, List<FeedItem>> item : items.get(0).articlesByCategory.entrySet()) {
	        	LinearLayout layout = new LinearLayout(getContext());
	        	layout.setOrientation(LinearLayout.VERTICAL);
	        	boolean first = true;
	        	int height = 0;
	        	for(FeedItem i : item.getValue()){
	        		if(!first){
	        			View line = new View(getContext());
		        		line.setBackgroundColor(-2565928);
		        		layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		        		// Each 1-pixel divider adds one pixel to the page height. For example,
		        		// three articles give 2 pixels plus three item heights.
		        		height++;
	        		}
	        		first = false;
		            View pos = inflateItemView(mContext);
		            pos.setTag(i);
		            pos.setOnClickListener(this);
        		    TextView text = (TextView) pos.findViewById(R.id.ip);
		            text.setText(i.title);
		            text = (TextView) pos.findViewById(R.id.iq);
		            text.setText(i.author);
		            ImageView image = (ImageView) pos.findViewById(R.id.in);
		            if (TextUtils.isEmpty(i.picUrl)){
		            	image.setVisibility(View.GONE);
		            }else {
		            	image.setVisibility(View.VISIBLE);
		            	// Only a placeholder is set here. PageLoadListener loads the real bitmap
		            	// when the page is selected.
		            	image.setImageResource(R.drawable.p4);
	                }
		            layout.addView(pos);
		            // Each article adds a fixed 103.3dp to the page height. The actual measured
		            // height is not used.
		            height += ThemeResources.dipToPixels(getContext(), 103.3f);
	        	} 	
	        	names.add(item.getKey().name);
	        	views.add(layout);
	        	if(height>max)
	        		max = height;
	        }
	        TabStrip strip = new TabStrip(getContext());
	        strip.setPadding(0, ThemeResources.dipToPixels(getContext(), 11), 0, ThemeResources.dipToPixels(getContext(), 11));
	        strip.setIndicator(ThemeResources.dipToPixels(getContext(), 2), -16736536);
	        strip.setTabColors(-16736536, -13881554,
	                ThemeResources.dipToPixels(getContext(), 10));
	        strip.setTabTextSize(14);
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        int padding = ThemeResources.dipToPixels(getContext(), 16);
	        params.leftMargin = params.rightMargin = padding;
	        this.addView(strip, params);
	        pager = new ViewPager(getContext());
	        // The listener gets the same views list as the adapter, so a page index picks the same
	        // layout in both.
	        pageListener = new PageLoadListener(this, views);
	        PagerBinder binder = new PagerBinder(pager, pageListener);
	        PagerAdapter adapter = new NewsPagerAdapter(this, names, views);
	        binder.bind(adapter, null);
	        strip.setViewPager(pager);
	        // The pager height is the tallest page's estimated height, so pages of every length
	        // fit without resizing.
	        this.addView(pager, LinearLayout.LayoutParams.MATCH_PARENT, max);
	        View bottomView = createBottomView();
            if(bottomView!=null)
                this.addView(bottomView);
		}			
	}
	private View inflateItemView(Context context) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.gq, this, false);
        // The 0dp margin leaves items flush with their page.
        int padding = ThemeResources.dipToPixels(context, 0);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.setMargins(padding, padding, padding, padding);
        return v;
    }
	@Override
	protected View createItemView(int pos) {return null;}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Only article rows carry a FeedItem tag, so other clicks are ignored.
		if(v.getTag() instanceof FeedItem){
			StatReporter.reportKeyed("NR", "news");
            final FeedItem selected = (FeedItem) v.getTag();
            // The article is marked read before it opens. Its collected state is looked up by page
            // URL and passed to openArticle.
            ArticleReadTracker.markRead(mContext, selected);
            FeedfallHelper.openArticle(mContext, selected.openApk, selected.deepUrl, selected.pageUrl,
            		FeedfallHelper.isCollected(mContext, selected.pageUrl), String.valueOf(selected.title), false);
		}
	}
	
	@Override
	protected int getItemCount() {
		// loadCachedNews returns at most one section, so this count is 0 or 1.
		return (items==null || items.size()==0)?0:items.size();
	}

	@Override
	protected boolean showDividers() {
		return false;
	}
	
	/**
	 * Starts a background fetch only when online and the cache is old enough. On Wi-Fi the limit
	 * is 1 hour (3600000 ms); otherwise it is 8 hours (28800000 ms). For example, a fetch 2 hours
	 * ago refreshes on Wi-Fi but not on mobile data.
	 */
	public static void refreshIfNeeded(Context context){
		if(!NetworkUtils3.isOnline(context))
			return;
		boolean wifi = NetworkUtils3.isWifi(context);
		long now = System.currentTimeMillis();
		long last = PreferenceHelper.getLong3(context, "search",
				"pref_search_news_update_time", 0);
		long interval = wifi ? 3600000L : 28800000L;
		// A stored time in the future also forces a refresh
		if(last>=now || now-last>interval)
			startFetch(context, now, 0, 4);
	}
	
	public static void startFetch(final Context context, final long dateCreated, final int direction, final int size){
		// The time is stored before the thread starts, so calls within the interval start no
		// second fetch, even if this one fails.
		PreferenceHelper.putLong(context, "search", "pref_search_news_update_time", System.currentTimeMillis());
		new NewsFetchThread(context, dateCreated, direction, size).start();
	}
	
	/**
	 * Rebuilds the news from the preferences that NewsFetchThread writes. It starts with the same
	 * fixed first category and then the cached menu's categories. It returns a list with one
	 * NewsSection, or an empty list when no category has articles or when an error stops the whole
	 * read.
	 */
	public static List<NewsSection> loadCachedNews(Context context){
		List<NewsSection> result = new ArrayList<NewsSection>();
		NewsSection section = new NewsSection();
		try{
			List<Category> categories = new ArrayList<Category>();
	        categories.add(new Category(context, R.drawable.lx, "-1", R.string.nm));
	        String data = PreferenceHelper.getString2(context, "water_falls_abroad", "pred_water_falls_menu", "");
	        CategoryResponse response = null;
			if(!TextUtils.isEmpty(data)){
				response = CategoryResponse.fromJson(data);
		        if(response!=null)
		        	categories.addAll(response.categories);
			}

	        for(Category item : categories){
	        	// Categories with no cached result are skipped and get no page.
	        	data = PreferenceHelper.getString2(context, "search", "pref_search_news_result_"+item.code, "");
	        	if(TextUtils.isEmpty(data))
	        		continue;
	            try{
	            JSONObject json = new JSONObject(data);
	            ItemBatch batch = new ItemBatch();
	            JSONArray articles = json.optJSONArray("articles");
	            if (articles != null && articles.length() > 0)
	                for (int j = 0; j < articles.length(); j++) {
	                	FeedItem feed = FeedItem.fromJson(context, articles.getJSONObject(j));
	                	if (feed != null)
	                		batch.items.add(feed);
	                }
	            // Only categories with at least one parsed article become map entries, and so
	            // become pages.
	            if(!batch.items.isEmpty())
	            	section.articlesByCategory.put(item, batch.items);
	            }catch(Exception e){
	            	Log.w("SearchNewsView", "Skipping cached news for category " + item.code, e);
	            }
	        }
            if(!section.articlesByCategory.isEmpty())
            	result.add(section);
		}catch(Throwable t){}
		return result;
	}
    @Override
    protected void setFinished() {
        super.setFinished();
        // The first call finishes normally and then loads images for the current page once.
        if(this.loaded)
            return;
        if(pager!=null && pageListener!=null){
            pageListener.onPageSelected(pager.getCurrentItem());
        }
        loaded = true;
    }
}
