/*
 * Drives the curtain's feed of themes, news and ads. refreshIfStale and end-of-list scrolling set
 * the refreshRequested and pendingLoadMode flags, then startLoad runs run() on a new thread. That
 * thread fetches themes and news and posts the results as Messages to handler. handleMessage
 * merges them into themeItems and newsItems, and rebuildItems lays them out into items for
 * FeedAdapter. Icon and header URLs are kept in preferences, and their bitmaps come through
 * imageLoader into bitmapCache. unbind releases the loader and the package receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.features.leap.LeapCurtain;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeapPanel implements View.OnClickListener, AbsListView.OnScrollListener,
		BitmapLoadCallback, Runnable {
	/**
	 * rebuildItems adds an ad cell in column 2 only while this is true.
	 */
	private static final boolean adEnabled = true;

	ArrayList<LeapItem> items = new ArrayList<LeapItem>();
	ArrayList<LeapItem> newsItems = new ArrayList<LeapItem>();
	/**
	 * Cursors into newsItems and themeItems for the next item to place; a full rebuild resets both
	 * to 0.
	 */
	private int newsIndex = 0;
	private int themeIndex = 0;
	ArrayList<LeapItem> themeItems = new ArrayList<LeapItem>();

	/**
	 * The fixed seed makes pickIcon's sequence of choices repeat each time a panel is created.
	 */
	private Random random = new Random(47);

	/**
	 * Drops to the 30 s retry interval after a failed theme fetch. It returns to the normal
	 * interval on success or after more than three failures in a row.
	 */
	private long refreshIntervalMs = REFRESH_INTERVAL_NORMAL;
	/**
	 * 2 × 60 × 60 × 1000 = 7,200,000 ms, two hours.
	 */
	private final static long REFRESH_INTERVAL_NORMAL = 2 * 60 * 60 * 1000;
	private int failureCount = 0;
	private final static long REFRESH_INTERVAL_RETRY = 30 * 1000;
	/**
	 * Ten minutes between full news reloads.
	 */
	private final static long LOAD_NEWS_INTERVAL = 10 * 60 * 1000;

	/**
	 * Set by onScroll when the last row is on screen, and read once scrolling stops.
	 */
	private boolean atListEnd;
	private long lastRefreshTime;
	/**
	 * Only ever PENDING_LOAD_FULL or PENDING_LOAD_NONE; it asks run() to fetch themes.
	 */
	private int refreshRequested;
	/**
	 * NONE, FULL (replace the news list) or MORE (append older news); run() clears it after
	 * fetchNews.
	 */
	private int pendingLoadMode;
	private long lastFullLoadTime;
	private static final int PENDING_LOAD_NONE = 0;
	private static final int PENDING_LOAD_FULL = 1;
	private static final int PENDING_LOAD_MORE = 2;
	/**
	 * Set by startLoad and cleared at the end of run(); startLoad starts no new thread while it is
	 * true.
	 */
	private boolean loading = false;
	private ArrayList<String> iconUrls = new ArrayList<String>();
	Bitmap headerBitmap;
	/**
	 * Smallest dateCreated seen, used as the cursor for MORE loads. Starting at Long.MAX_VALUE
	 * lets the first Math.min take the first item's time.
	 */
	private long oldestNewsTime = Long.MAX_VALUE;

	Context context;
	LeapController host;
	LeapCurtain curtain;
	FloatingTipView controller;
	private ListView listView;

	FeedAdapter adapter;
	private AbsListView.OnScrollListener scrollListener;

	BitmapLoader imageLoader;
	BitmapCache bitmapCache;
	private Category placeholderItem;

	public LeapPanel(Context context, LeapController host, LeapCurtain curtain,
					 FloatingTipView controller, View header) {
		this.context = context;
		this.imageLoader = ImageLoaders.create(context, AppPaths.cacheDir, this);
		bitmapCache = new BitmapCache();
		this.host = host;
		this.controller = controller;
		this.curtain = curtain;
		// Gives the floating tip view a back-reference so it can reach this panel.
		this.controller.controller = this;

		listView = (ListView) curtain.findViewById(R.id.d2);

		adapter = new FeedAdapter(this, this.context);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		// The curtain receives every scroll event this panel gets, forwarded from onScroll and
		// onScrollStateChanged.
		this.scrollListener = curtain;

		// Passed as the category argument to every FeedfallHelper news load.
		placeholderItem = new Category(context, R.drawable.lx, "-1", R.string.nm);

		try {
			// A failed registration is ignored; the panel then just misses read and collect
			// updates.
			FeedfallHelper.registerChangeReceiver(context, packageReceiver);
		} catch (Exception e) {
			// Do nothing.
		}

		// Cached icons are restored only when the network is available; the header is restored
		// regardless.
		restoreIcons();
		restoreHeader();
	}

	public void unbind() {
		ImageLoaders.release(imageLoader);
		try {
			FeedfallHelper.unregisterChangeReceiver(context, packageReceiver);
		} catch (Exception e) {
			// Do nothing.
		}
	}

	/**
	 * lastRefreshTime and lastFullLoadTime start at 0, so the first call requests both a theme
	 * refresh and a full news load. Later, a refresh 3 h after the last one exceeds the 2 h
	 * interval and sets a new theme request.
	 */
	public void refreshIfStale() {
		long now = System.currentTimeMillis();
		if (now - lastRefreshTime > refreshIntervalMs) {
			refreshRequested = PENDING_LOAD_FULL;
		}
		if (now - lastFullLoadTime > LOAD_NEWS_INTERVAL) {
			pendingLoadMode = PENDING_LOAD_FULL;
		}
		if (refreshRequested == PENDING_LOAD_FULL
				|| pendingLoadMode > PENDING_LOAD_NONE) {
			startLoad();
		}
	}

	private void startLoad() {
		if (!loading) {
			loading = true;
			new Thread(this).start();
		}
	}
//1 load new theme
//3 load news items
	static final int WHAT_LOAD_THEME = 1;
	/**
	 * what codes for handler: a bitmap ready for a view, a news batch, and a header icon re-pick.
	 */
	static final int WHAT_LOAD_BITMAP = 2;
	static final int WHAT_LOAD_NEWS = 3;
	static final int WHAT_LOAD_HEADER = 4;

	// Fills rows of three cells: a theme (or news) item, a news item, then an ad.
	private void rebuildItems(ArrayList<LeapItem> itemList, boolean isFullLoad) {
		// A full load starts the grid over; otherwise new cells are appended, continuing the
		// current row.
		if (isFullLoad) {
			items.clear();
			newsIndex = 0;
			themeIndex = 0;
		}
		boolean needAddNews = false;
		// Resumes in the right column, e.g. 7 existing cells give column 1.
		int colIndex = items.size() % 3;
		boolean added = false;
		while (true) {
			// Column 0 of every row after the first takes a theme, but only while newsIndex is at
			// least two past themeIndex. Otherwise it falls back to news.
			if (!needAddNews && colIndex == 0 && items.size() > 0) {
				boolean canAddTheme = themeIndex < themeItems.size()
						&& themeIndex <= (newsIndex - 2);
				if (!added && canAddTheme) {
					items.add(themeItems.get(themeIndex++));
				} else {
					needAddNews = true;
				}
			}
			// News fills column 1, the very first cell, or a column 0 fallback, skipping records
			// with no image URL. Running out of news sets added and ends the loop. Example: 3
			// imaged news and 1 theme give news, news, ad, theme, news, ad.
			if (!added && (colIndex == 1 || (items.size() == 0)
					|| (colIndex == 0 && needAddNews))) {
				if (newsIndex < newsItems.size()) {
					while (newsIndex < newsItems.size()) {
						int ni = newsIndex++;
						if (!TextUtils.isEmpty(newsItems.get(ni).imageUrl)) {
							items.add(newsItems.get(ni));
							break;
						}
					}
				} else {
					added = true;
				}
			}
			// Each column 2 gets a fresh ad placeholder; its ad is loaded later through bindAd.
			if (colIndex == 2 && adEnabled) {
				items.add(new LeapAdItem());
			}
			if (added) {
				break;
			}
			colIndex = (colIndex + 1) % 3;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Ads are requested only while the curtain is showing; loadAd ignores repeat calls on the same
	 * item.
	 */
	void bindAd(LeapAdItem adItem, final int position) {
		if (scrollListener != null && scrollListener instanceof LeapCurtain
				&& ((LeapCurtain) scrollListener).isShowing()) {
			adItem.loadAd(context, adapter);
		}
	}

	void showBitmap(ImageView v, Bitmap bitmap) {
		// Fades in only when the view has no drawable yet, so refilling a view swaps the image
		// without the 500 ms fade.
		if (v.getDrawable() == null) {
			AlphaAnimation anim = new AlphaAnimation(0, 1);
			anim.setDuration(500);
			v.startAnimation(anim);
		}
		v.setImageBitmap(bitmap);
	}

	void onShown() {
		// If visibilityTimer has pending set, the adapter is refreshed once on show; the timer is
		// cancelled either way.
		if (visibilityTimer.pending && adapter != null) {
			adapter.notifyDataSetChanged();
		}
		visibilityTimer.cancel();
	}

	void onHidden() {
		visibilityTimer.schedule();
	}

	private RefreshTask visibilityTimer = new RefreshTask(this);

	ContextHandler handler = new ContextHandler() {
		@Override
		protected Context getContext() {
			return context;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A new theme list triggers a full rebuild, which also resets the news cursor.
			case WHAT_LOAD_THEME:
				ArrayList<LeapItem> themeItemsNew = (ArrayList<LeapItem>) msg.obj;
				themeItems.clear();
				themeItems.addAll(themeItemsNew);
				rebuildItems(themeItemsNew, true);
				break;
			case WHAT_LOAD_BITMAP:
				if (msg.obj instanceof ViewBitmapRequest) {
					ViewBitmapRequest request = (ViewBitmapRequest) msg.obj;
					// The tag check skips rows that were rebound to another URL while the load
					// ran. A usable bitmap is still cached either way.
					if (request.view != null
							&& request.url.equals(request.view.getTag())
							&& BitmapUtils.isBitmapUsable(request.bitmap)) {
						showBitmap((ImageView) request.view, request.bitmap);
					}
					if (BitmapUtils.isBitmapUsable(request.bitmap)) {
						bitmapCache.put(request.url, request.bitmap);
					}
				}
				break;
			case WHAT_LOAD_NEWS:
				ArrayList<LeapItem> newsItemsNew = (ArrayList<LeapItem>) msg.obj;
				// arg1 carries the pendingLoadMode that fetchNews saw, so MORE batches extend the
				// grid instead of replacing it.
				boolean fullLoad = msg.arg1 == PENDING_LOAD_FULL;
				if (fullLoad) {
					newsItems.clear();
				}
				newsItems.addAll(newsItemsNew);
				rebuildItems(newsItemsNew, fullLoad);
				break;
			case WHAT_LOAD_HEADER:
				pickIcon();
				break;
			}
		}
	};

	private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Copied before queueing so the background work reads a fixed list. The cast below
			// holds because fetchNews only adds LeapNewsItem to newsItems.
			final ArrayList<LeapItem> snapshot = new ArrayList<LeapItem>(newsItems);
			App.getInstance().getSharedState().enqueue(new Runnable() {
				public void run() {
					int count;
					if (snapshot != null && (count = snapshot.size()) > 0) {
						List<FeedItem> processed = new ArrayList<FeedItem>(snapshot.size());
						for (int i = 0; i < count; i++) {
							processed.add(((LeapNewsItem) snapshot.get(i)).newsRecord);
						}
                        // The read broadcast is applied only if the collect broadcast reports no
                        // change. Either change posts an adapter refresh back to handler.
                        if (FeedfallHelper.applyCollectBroadcast(LeapPanel.this.context, intent, processed) ||
                                FeedfallHelper.applyReadBroadcast(LeapPanel.this.context, intent, processed)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
					}
				}
			});
		}
	};

	@Override
	public void onBitmapLoaded(BaseItem2 img) {
		// Only ViewBitmapRequest results go through handler; other request kinds are ignored here.
		if (img instanceof ViewBitmapRequest) {
			Message.obtain(handler, WHAT_LOAD_BITMAP, img).sendToTarget();
		}
	}

	@Override
	public void onBitmapFailed(BaseItem2 img) {

	}

	@Override
	public void run() {
		if (refreshRequested == PENDING_LOAD_FULL) {
			// Without a network, the request is dropped and lastRefreshTime is left alone, so the
			// next refreshIfStale asks again.
			if (NetworkUtils3.isNetworkAvailable(context)) {
				if (fetchThemes()) {
					refreshIntervalMs = REFRESH_INTERVAL_NORMAL;
					failureCount = 0;
				} else {
					// Request failed
					failureCount++;
					// Failures 1 to 3 retry after 30 s; the 4th restores the 2 h interval and
					// resets the count.
					if (failureCount > 3) {
						refreshIntervalMs = REFRESH_INTERVAL_NORMAL;
						failureCount = 0;
					} else {
						refreshIntervalMs = REFRESH_INTERVAL_RETRY;
					}
				}
				lastRefreshTime = System.currentTimeMillis();
			}
			refreshRequested = PENDING_LOAD_NONE;
		}
		if (pendingLoadMode > PENDING_LOAD_NONE) {
			// The mode is saved first and cleared only if unchanged. A FULL request set by
			// refreshIfStale during a MORE load therefore survives for the next load.
			int mode = pendingLoadMode;
			fetchNews();
			if (mode == PENDING_LOAD_FULL) {
				// The time is stamped even when the fetch returned nothing.
				lastFullLoadTime = System.currentTimeMillis();
			}
			if (pendingLoadMode == mode) {
				pendingLoadMode = PENDING_LOAD_NONE;
			}
		}
		loading = false;
	}

	private boolean fetchThemes() {
		boolean ok = false;
		String url;
		StringBuilder sb = new StringBuilder();
		// The query carries the locale tag and the app's version code.
		sb.append("https://a.themes.example/theme/diy/drag");
		sb.append("?lang=");
		sb.append(LocaleUtils.getLocaleTag(context));
		sb.append("&ver=");
		sb.append(ExternalLinks.getVersionCode(context, "launcher.samsung.galaxy.s7.edge.s8.theme"));
		url = sb.toString();
		LauncherHttpClient client = new LauncherHttpClient(context);
		String result = client.getString4(url, null);
		if (result != null) {
			try {
				JSONObject ret = new JSONObject(result);
				if (ret.getBoolean("success")) {
					ArrayList<LeapItem> parsed = new ArrayList<LeapItem>();
					JSONArray listArray = ret.optJSONArray("diyThemes");
					if (listArray != null) {
						for (int i = 0, count = listArray.length(); i < count; i++) {
							JSONObject object = listArray.getJSONObject(i);
							LeapItem item = new LeapItem();
							item.id = object.getString("id");
							item.imageUrl = object.getString("imgUrl");
							item.title = object.getString("title");
							item.url = object.has("url") ? object.getString("url") : null;
							item.packageName = object.has("packageName") ? object.getString("packageName") : null;
							// Server types are shifted by 100, so server 0, 1 and 2 become 100,
							// 101 and 102, apart from the local TYPE_ values.
							item.type = object.has("type") ? object.getInt("type") + 100 : LeapItem.TYPE_DEFAULT;
							// Themes whose package is already installed are left out.
							if (TextUtils.isEmpty(item.packageName) || !PackageUtils.isInstalled(context, item.packageName)) {
								parsed.add(item);
							}
						}
						// A theme list is posted only when the reply has a diyThemes array.
						Message.obtain(handler, WHAT_LOAD_THEME, parsed).sendToTarget();
					}

					JSONArray iconArray = ret.optJSONArray("icons");
					if (iconArray != null) {
						int count = iconArray.length();
						// The icon list is replaced, persisted and re-picked from this worker
						// thread.
						iconUrls.clear();
						for (int i = 0; i < count; i++) {
							String picUrl = iconArray.getString(i);
							iconUrls.add(picUrl);
						}
						saveIcons(iconUrls);
						pickIcon();
					}
					// With no icons, the header step is skipped.
					if (iconUrls.isEmpty()) {
						return true;
					}
					String nextHeader = ret.optString("headImg");
					String currentHeader = PreferenceHelper.getString3(
							context, "pref_leap_header_cache", "");
					// A changed header deletes the old cached file, then either removes the
					// preference or stores the new URL and reloads it. optString gives an empty
					// string when headImg is missing.
					if (!LauncherUtils.objectsEqual(nextHeader, currentHeader)) {
						if (!TextUtils.isEmpty(currentHeader)) {
							FileUtils2.delete(new File(AppPaths.cacheDir,
									BaseItem2.toCacheKey(currentHeader)));
						}
						if (TextUtils.isEmpty(nextHeader)) {
							PreferenceHelper.removeDefault(context,
									"pref_leap_header_cache");
						} else {
							PreferenceHelper.putString(context,
									"pref_leap_header_cache",
									nextHeader);
							restoreHeader();
						}
					}
				}
				ok = true;
			} catch (Exception e) {

			}
		}
		return ok;
	}

	private void fetchNews() {
		// Ineligible contexts fetch nothing, leaving the news list as it is.
		if (!LeapController.isEligible(context)) {
			return;
		}
		ItemBatch result = null;
		if (pendingLoadMode == PENDING_LOAD_FULL) {
			// A full load tries the cached list first and goes to the network only if that is
			// empty.
			result = FeedfallHelper.loadCachedList(context, placeholderItem);
		}
		if (result == null || result.items.isEmpty()) {
			// MORE loads page back from the oldest news time; a full load, or one with no news
			// yet, uses 0.
			long latestId = (pendingLoadMode == PENDING_LOAD_MORE
					&& newsItems.size() > 0 ? oldestNewsTime : 0);
			result = FeedfallHelper.fetchArticles(context, placeholderItem,
					latestId, (pendingLoadMode == PENDING_LOAD_FULL ? 0 : -1),
					10);
		}
		if (result != null && !result.items.isEmpty()) {
			int total;
			ArrayList<LeapItem> fetchResultList = new ArrayList<LeapItem>();
			// Items are taken in the index order RandomIndexer yields, each index once per loop
			// pass.
			RandomIndexer order = new RandomIndexer(total = result.items.size());
			while (total-- > 0) {
				FeedItem newsData = result.items.get(order.next());
				oldestNewsTime = Math.min(oldestNewsTime, newsData.dateCreated);
				LeapNewsItem item = new LeapNewsItem(newsData);
				fetchResultList.add(item);
			}
			Message.obtain(handler, WHAT_LOAD_NEWS, pendingLoadMode, 0,
					fetchResultList).sendToTarget();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// When scrolling stops at the end, a MORE load is asked for unless a mode is already
		// pending, which keeps a pending FULL.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& atListEnd) {
			if (pendingLoadMode == PENDING_LOAD_NONE) {
				pendingLoadMode = PENDING_LOAD_MORE;
			}
			startLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		// Example: 20 items with 5 visible from index 15 gives 20 <= 20, so the list is at its
		// end.
		if (totalItemCount <= firstVisibleItem + visibleItemCount) {
			atListEnd = true;
		} else {
			atListEnd = false;
		}
	}

	@Override
	public void onClick(View view) {
		AdViewHolder headview = null;
		Object tag;
		// Walks up the parents from the clicked view to the first one tagged with an AdViewHolder,
		// whose badge tag holds the bound item.
		while (true) {
			tag = view.getTag();
			if (tag instanceof AdViewHolder) {
				headview = (AdViewHolder) tag;
				break;
			}
			if (view.getParent() instanceof View) {
				view = (View) view.getParent();
			} else {
				break;
			}
		}
		if (headview == null) {
			return;
		}
		LeapItem tiTag = (LeapItem) headview.badge.getTag();
		// Server theme types are stored with an offset of 100.
		if (tiTag.type == 101 || tiTag.type == 102
				|| tiTag.type == 100 || tiTag.type == LeapItem.TYPE_DEFAULT) {
			ExternalLinks.openInBrowser(context, tiTag.url);
			StatsTracker.logEvent(
					"拉绳",
					"内容点击",
					"主题"
			);
		} else if (tiTag.type == LeapItem.TYPE_NEWS) {
			LeapNewsItem newsTag = (LeapNewsItem) tiTag;
			if (host != null && host.launcher != null) {
				String name = tiTag.title == null ? "" : tiTag.title.toString();
				host.launcher.openWebPage(newsTag.url, true, true, false, name);
				StatsTracker.logEvent("拉绳", "内容点击",
						"新闻");
			}
		}
	}

	boolean hasHeaderBitmap() {
		return BitmapUtils.isBitmapUsable(headerBitmap);
	}

	Bitmap pickIcon() {
		Bitmap result = null;
		// An empty icon list clears headerBitmap and returns null.
		if (iconUrls.isEmpty()) {
			headerBitmap = null;
		} else {
			int n2 = random.nextInt(iconUrls.size());
			final String iconUrl = iconUrls.get(n2);
			if (TextUtils.isEmpty(iconUrl)) {
				result = headerBitmap;
			} else {
				// On a cache miss, the load is started and the current headerBitmap is returned.
				// The callback later stores, caches and shows the new bitmap and reattaches the
				// host.
				result = bitmapCache.getBitmap(iconUrl);
				if (!BitmapUtils.isBitmapUsable(result)) {
					imageLoader.requestLoad(new BaseItem2() {
						@Override
						public void onReset() {
							if (BitmapUtils.isBitmapUsable(bitmap)) {
								headerBitmap = bitmap;
								bitmapCache.put(getSourceName(), bitmap);
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (controller != null) {
											controller.setIconBitmap(bitmap);
										}
										try {
											if (host != null) {
												host.reattach();
											}
										} catch (Exception e) {
											// Do nothing.
										}
									}
								});
							}
						}

						@Override
						public String getSourceName() {
							return iconUrl;
						}
					});
					result = headerBitmap;
				}
			}
		}
		return result;
	}

	private void restoreIcons() {
		// The stored value is the comma-joined list that saveIcons writes. A decode failure clears
		// both the list and the preference.
		if (NetworkUtils3.isNetworkAvailable(context)) {
			String encoded = PreferenceHelper.getString3(context,
					"pref_leap_icons_cache", "");
			if (!TextUtils.isEmpty(encoded)) {
				try {
					String[] parts = encoded.split(",");
					for (String part : parts) {
						part = URLDecoder.decode(part);
						iconUrls.add(part);
					}
				} catch (Exception e) {
					iconUrls.clear();
					PreferenceHelper.removeDefault(context,
							"pref_leap_icons_cache");
				}
			}
		}
	}

	private void saveIcons(ArrayList<String> iconUrls) {
		if (iconUrls == null || iconUrls.isEmpty()) {
			PreferenceHelper.removeDefault(context,
					"pref_leap_icons_cache");
		} else {
			StringBuilder sbIcons = new StringBuilder();
			boolean empty = true;
			for (String url : iconUrls) {
				if (empty) {
					empty = false;
				} else {
					sbIcons.append(",");
				}
				// Encoding keeps commas inside a URL from splitting it, e.g. ["a,b", "c"] is
				// stored as "a%2Cb,c".
				sbIcons.append(URLEncoder.encode(url));
			}
			PreferenceHelper.putString(context,
					"pref_leap_icons_cache", sbIcons.toString());
		}
	}

	private void restoreHeader() {
		String headerCache = PreferenceHelper.getString3(context,
				"pref_leap_header_cache", "");
		// Loads the stored header URL and hands the bitmap to the curtain through handler once it
		// is usable.
		if (!TextUtils.isEmpty(headerCache)) {
			final String cachedUrl = headerCache;
			imageLoader.requestLoad(new BaseItem2() {
				@Override
				public String getSourceName() {
					return cachedUrl;
				}

				@Override
				public void onReset() {
					if (BitmapUtils.isBitmapUsable(bitmap)) {
						bitmapCache.put(getSourceName(), bitmap);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (curtain != null
									&& BitmapUtils.isBitmapUsable(bitmap)) {
								curtain.setHeaderBitmap(bitmap);
							}
						}
					});
				}
			});
		}
	}
}
