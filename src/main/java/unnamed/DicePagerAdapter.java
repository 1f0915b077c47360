/*
 * Runs a two-page ViewPager of score lists inside a nested scroll view. The constructor inflates
 * both pages from the same layout, gives each a ScoreListController, and adds a share header and
 * an outlined share button to the second page. refresh shows each page's spinner and fetches that
 * page's URL asynchronously. Results come back as messages to the handler, which hides the
 * spinner, fills the list, toggles the empty view and, for page 0, reports to the DicePopup
 * listener. Scroll queries from the outer view are answered by the current page's scroll view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.ui.view.scroll.NestedScrollView;
import com.norbelor.launcher.ui.view.scroll.TouchlessScrollView;
import com.norbelor.launcher.widget.guessulike.RankTitle;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class DicePagerAdapter extends PagerAdapter implements
		OnPageChangeListener, ScrollablePager {

	NestedScrollView scrollView;

	Context context;
	DicePopup listener;

	Config config;

	ArrayList<DicePage> pages = new ArrayList<DicePage>(2);

	private RankTitle rankTitle;

	public DicePagerAdapter(NestedScrollView scrollView, ViewPager viewPager,
			BitmapMemoryCache imageCache, BitmapLoader imageLoader,
			DiceScoreTracker scoreTracker, DicePopup listener) {
		this.scrollView = scrollView;
		this.listener = listener;
		// Stored early because getScrollRange, getScrollOffset and canScrollBy read its current
		// item.
		this.viewPager = viewPager;

		context = scrollView.getContext();
		final LayoutInflater inflater = LayoutInflater.from(context);
		scrollView.setMeasureStrategy(new DefaultMeasureStrategy());
		scrollView.setStrictMode(true);
		scrollView.addOnScrollListener(new DiceScrollObserver(this));

		// Page 0 builds its request from the account's access token and the adapter context's
		// locale string.
		DicePage page0 = new DicePage() {
			@Override
			String buildUrl(Context context) {
				return "https://api.example/dice/scores?accessToken="
						+ AccountHelper.getAccessToken() + "&lang="
						+ LauncherUtils.getLocaleString(DicePagerAdapter.this.context);
			}
		};
		page0.rootView = inflater.inflate(R.layout.dj, scrollView, false);
		initPage(page0, imageCache, imageLoader, scoreTracker);
		pages.add(page0);

		// Page 1 builds its request from the account uid instead of the token.
		DicePage page1 = new DicePage() {
			@Override
			String buildUrl(Context context) {
				return "https://api.example/dice/rank/friends?uid="
						+ AccountHelper.getUid() + "&lang="
						+ LauncherUtils.getLocaleString(DicePagerAdapter.this.context);
			}
		};
		page1.rootView = inflater.inflate(R.layout.dj, scrollView, false);
		initPage(page1, imageCache, imageLoader, scoreTracker);

		// Replaces the empty view that initPage took from R.id.rg, so page 1's empty state is the
		// one holding the share button.
		page1.emptyView = page1.rootView.findViewById(R.id.re);
		View shareButton = page1.emptyView.findViewById(R.id.rf);
		// Both outline drawables share this rect and paint; each draw resets rect from its own
		// bounds before using it.
		final RectF rect = new RectF();
		final Paint paint = new Paint();
		paint.setColor(0x3DFFFFFF);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ThemeResources.dipToPixels(context, 1));
		final float radius = ThemeResources.dipToPixels(context, 2);
		shareButton.setBackgroundDrawable(new BaseDrawable() {
			@Override
			public void draw(Canvas canvas) {
				rect.set(getBounds());
				// The stroke is centred on the path, so insetting by half its width keeps it
				// inside the bounds. With the 1dp stroke, each edge moves in 0.5dp.
				rect.inset(paint.getStrokeWidth() / 2, paint.getStrokeWidth() / 2);
				canvas.drawRoundRect(rect, radius, radius, paint);
			}
		});

		View.OnClickListener mShareClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sharing needs an Activity, so a click does nothing when the adapter was built
				// from another kind of context.
				if (DicePagerAdapter.this.context instanceof Activity) {
					LauncherUtil.share((Activity) DicePagerAdapter.this.context);
				}
			}
		};
		shareButton.setOnClickListener(mShareClickListener);

		View share = new TextView(context);
		((TextView) share).setTextSize(19);
		((TextView) share).setTextColor(0xB2FFFFFF);
		((TextView) share).setText(R.string.mi);
		((TextView) share).setGravity(Gravity.CENTER);
		share.setBackgroundDrawable(new BaseDrawable() {

			@Override
			public void draw(Canvas canvas) {
				rect.set(getBounds());
				rect.inset(paint.getStrokeWidth() / 2, paint.getStrokeWidth() / 2);
				canvas.drawRoundRect(rect, radius, radius, paint);
			}
		});
		// The header is a fixed 266 by 44 dp box, centred horizontally with 16 dp above it. It
		// goes into page 1's list as a header and uses the same click listener as the button.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeResources.dipToPixels(context, 266), ThemeResources.dipToPixels(context, 44));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.topMargin = ThemeResources.dipToPixels(context, 16);
		share.setLayoutParams(params);
		page1.listController.addHeader(share);
		share.setOnClickListener(mShareClickListener);

		pages.add(page1);

		// Attached only after both pages exist, because getCount and instantiateItem read the
		// pages list.
		viewPager.setAdapter(this);
		viewPager.addOnPageChangeListener(this);
	}

	public void setRankTitle(RankTitle rankTitle) {
		this.rankTitle = rankTitle;
	}

	/**
	 * Every page shares the same loader, cache and score tracker. Its content view starts with a
	 * running 48dp arc spinner as background, visible until the handler sets the view GONE.
	 */
	private void initPage(DicePage page, BitmapMemoryCache imageCache, BitmapLoader imageLoader, DiceScoreTracker scoreTracker) {
		ScoreListController listController = new ScoreListController((ViewGroup) page.rootView.findViewById(R.id.rd));
		listController.init(imageLoader, imageCache);
		listController.setScoreTracker(scoreTracker);
		page.listController = listController;
		page.scrollView = (TouchlessScrollView) page.rootView.findViewById(R.id.rc);
		View contentView = page.rootView.findViewById(R.id.rh);
		ArcSpinnerDrawable spinner = new ArcSpinnerDrawable(context, ThemeResources.dipToPixels(context, 48));
		spinner.setRunning(true);
		contentView.setBackgroundDrawable(spinner);
		page.contentView = contentView;

		page.emptyView = page.rootView.findViewById(R.id.rg);
	}

	ViewPager viewPager;

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int pos, float arg1, int p3) {
		// Adding the fraction to pos gives a continuous position: halfway from page 0 to page 1
		// the title receives 0.5.
		if (rankTitle != null) {
			rankTitle.setPageOffset(pos + arg1);
		}
	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	/**
	 * Reuses the page's stored rootView instead of inflating a new one. The view is detached from
	 * any other parent first, since a view can have only one parent. The view itself is the key
	 * that isViewFromObject compares.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int pos) {
		View v = pages.get(pos).rootView;
		if (v.getParent() != container) {
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			container.addView(v);
		}
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int pos, Object obj) {
		container.removeView((View) obj);
	}

	@Override
	public int getScrollRange() {
		// An empty pages list reports no range; otherwise only the visible page's own scroll view
		// answers.
		return pages.isEmpty() ? 0 : pages.get(viewPager.getCurrentItem()).scrollView.getScrollRange();
	}

	@Override
	public int getScrollOffset() {
		return pages.isEmpty() ? 0 : pages.get(viewPager.getCurrentItem()).scrollView.getScrollOffset();
	}

	@Override
	public boolean canScrollBy(int delta) {
		return pages.isEmpty() ? false : pages.get(viewPager.getCurrentItem()).scrollView.canScrollBy(delta);
	}

	/**
	 * Without force, the loop breaks at the first page whose spinner is already visible, which
	 * skips that page and every later one. For example, while page 0 is still loading,
	 * refresh(false) fetches nothing.
	 */
	public void refresh(boolean force) {
		int count = pages.size();
		for (int i = 0; i < count; i++) {
			final int pos = i;
			DicePage page = pages.get(pos);
			View contentView = page.contentView;
			if (force == false &&
					contentView.getVisibility() == View.VISIBLE) {
				break;
			}
			contentView.setVisibility(View.VISIBLE);

			String url = page.buildUrl(context);
			// Offline, obtainMessage() carries what 0 and no obj, which the handler treats as a
			// failed page-0 load. The toast is shown and the loop ends without requesting any
			// further page.
			if (!NetworkUtils3.isNetworkAvailable(context)) {
				handler.obtainMessage().sendToTarget();
				ToastUtils.show(context, R.string.l6);
				break;
			}
			// pos is captured per iteration so each response goes to its own page index. A failure
			// sends no obj; a success sends the body.
			new LauncherHttpClient(context).getAsync(url, null, new ResponseCallback<String>() {
				@Override
				public void onFailure(Throwable e) {
					handler.obtainMessage(pos).sendToTarget();
				}

				@Override
				public void onSuccess(int statusCode, String string) {
					handler.obtainMessage(pos, string).sendToTarget();
				}
			});
		}
	}

	public void updateCountdown(long elapsed, long duration) {
		for (DicePage page : pages) {
			page.listController.setCountdown(elapsed, duration);
		}
	}

	/**
	 * False only when both pages have state 1; with fewer than two pages it is always true.
	 */
	public boolean isReady() {
		if (pages.size() >= 2) {
			return pages.get(0).state != 1 || pages.get(1).state != 1;
		}
		return true;
	}

	// msg.what is the page index; msg.obj holds the response body, or null on failure
	ContextHandler handler = new ContextHandler() {

		@Override
		protected Context getContext() {
			return context;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only indexes 0 and 1 are handled, matching the two pages built in the constructor.
			if (msg.what == 0 || msg.what == 1) {
				String string;
				if (msg.obj == null) {
					string = null;
				} else {
					string = (String) msg.obj;
				}
				DicePage page = pages.get(msg.what);
				NestedScrollView scrollView = DicePagerAdapter.this.scrollView;
				View pager = DicePagerAdapter.this.viewPager;
				page.contentView.setVisibility(View.GONE);
				View empty = page.emptyView;
				if (string == null) {
					// A failed load keeps any rows shown before, so the empty view appears only if
					// the list has nothing in it.
					if (page.listController.isEmpty()) {
						empty.setVisibility(View.VISIBLE);
					} else {
						empty.setVisibility(View.GONE);
					}
					// Only page 0 reports to the listener: a failure hides the event, and a
					// success passes the body to parseEventResponse.
					if (msg.what == 0) {
						listener.hideEvent();
					}
				} else {
					page.listController.setContent(string);
					if (page.listController.isEmpty()) {
						empty.setVisibility(View.VISIBLE);
					} else {
						empty.setVisibility(View.GONE);
						// With rows to show, the pager is hidden while the outer scroll is at the
						// top and config is set, and shown otherwise.
						if (scrollView.getScrollY() <= 0 && config != null) {
							pager.setVisibility(View.INVISIBLE);
						} else {
							pager.setVisibility(View.VISIBLE);
						}
					}
					if (msg.what == 0) {
						listener.parseEventResponse(string);
					}
				}
			}
		}
	};
}
