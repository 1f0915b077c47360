/*
 * Vertical card that runs a query through a subclass's searchItems and renders the results as
 * child views, optionally under a title header. search runs the query on a SearchThread, or on the
 * calling thread when shouldSearchAsync is false. The results reach populate either directly on
 * the main thread or through handler as message 1. populate rebuilds the children from scratch:
 * the header, an optional top view, the items with dividers, then either a "more" button that
 * reveals further pages or an optional bottom view, and a footer label. Subclasses supply
 * createItemView and searchItems and tune paging, dividers and the extra views through protected
 * hooks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelor.launcher.widget.search.SearchPopupView;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class SearchResultView<T extends SuggestionItem> extends LinearLayout {
	
	/**
	 * The last async search; a new search marks it cancelled, and the thread checks that flag
	 * before posting.
	 */
	private SearchThread searchThread;
	protected List<T> items;
	/**
	 * Items already turned into views; search resets it to 0, and populate and each "more" click
	 * raise it.
	 */
	protected int renderedCount;
	protected View headerView;
	/**
	 * Horizontal padding in pixels for text views, 24dp, set in initStyle.
	 */
	protected int padding;
	protected boolean finished;
	/**
	 * Footer label, built once and reused across populate calls.
	 */
	protected TextView labelView;
	protected SearchViewCallback callback;
	protected SearchPopupView popup;

	public SearchResultView(Context context) {
		this(context, (AttributeSet)null);
		initStyle();
	}
	
	public SearchResultView(Context context, String title) {
		this(context);

		// The header is built only for a nonempty title and is attached later by resetHeader.
		if (headerView == null && !TextUtils.isEmpty(title)) {
			headerView = createHeader(context, title);
		}
	}
	
	protected View createHeader(Context context, String title) {
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(ThemeResources.dipToPixels(context, 16), 0, ThemeResources.dipToPixels(context, 16), 0);
		layout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout headRoot = new RelativeLayout(context);
		TextView titleTv = createTextView(context, 16, null);
		titleTv.setPadding(0, ThemeResources.dipToPixels(context, 6), 0, ThemeResources.dipToPixels(context, 6));
		titleTv.setTextColor(0xff858585);
		titleTv.setText(title);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		titleTv.setLayoutParams(lp);
		headRoot.addView(titleTv);
		View accessory = createAccessoryView();
		if (accessory != null) {
			headRoot.addView(accessory);
		}
		layout.addView(headRoot, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, ThemeResources.dipToPixels(mContext, 10), 0, 0);
		layout.setLayoutParams(llp);
		return layout;
	}
	
	protected View createAccessoryView() {
		return null;
	}
	
	public SearchResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}
	
	public void setCallback(SearchPopupView popup, SearchViewCallback callback) {
		this.popup = popup;
		this.callback = callback;
	}
	
	public void search(String query) {
		if (searchThread != null) {
			// Cancels the running thread before a new search starts.
			searchThread.setCancelled(true);
		}
		renderedCount = 0;
		if (!shouldSearchAsync()) {
			// The synchronous path passes a token that never reports cancellation.
			List<T> res = searchItems(query, new Cancelable() {
				
				@Override
				public boolean isCancelled() {
					return false;
				}
			});
			// Views may only be touched on the main thread, so callers on other threads hand the
			// list to handler.
			if (Looper.getMainLooper() == Looper.myLooper()) {
				items = res;
				populate();
			} else {
				postResults(res);
			}
		} else {
			searchThread = new SearchThread(this, query);
			searchThread.start();
		}
	} 
	
	void postResults(List<T> res) {
		// Message 1 carries the result list as obj; case 1 of handler reads it back.
		Message msg = Message.obtain(handler, 1, res);
		msg.sendToTarget();
	}
	
	private ContextHandler handler = new ContextHandler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// In this class, only postResults sends message 1, with a List<T> as obj.
				items = (List<T>) msg.obj;
				populate();
				break;
			}
		}

		@Override
		protected Context getContext() {
			return SearchResultView.this.getContext();
		}
		
	};
	
	public void resetHeader() {
		// Every populate starts here, so the old item, divider, more and footer views are dropped.
		removeAllViews();
		if (headerView != null) {
			addView(headerView, headerView.getLayoutParams());
		}
	}
	
	protected void initStyle() {
		setBackgroundResource(R.drawable.b_);
		
		padding = ThemeResources.dipToPixels(getContext(), 24);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT);
		int m = ThemeResources.dipToPixels(getContext(), 8);
		// 8dp margins on the left, top and right, none at the bottom.
		layoutParams.setMargins(m, m, m, 0);
		setLayoutParams(layoutParams);
		setOrientation(LinearLayout.VERTICAL);
	} 
	
	protected abstract View createItemView(int index);
	
	protected boolean shouldSearchAsync() {
		return true;
	}
	
	protected boolean isPaged() {
		return true;
	}
	
	protected boolean showDividers() {
		return true;
	}
	
	protected int getInitialCount() {
		return 10;
	}
	
	protected int getPageSize() {
		return 10;
	}
	
	protected int getItemCount() {
		return items == null ? 0 : items.size();
	}
	
	/**
	 * Runs on a SearchThread when shouldSearchAsync is true, so views must not be touched here;
	 * cancelable reports whether a newer search replaced this one.
	 */
	protected abstract List<T> searchItems(String query, Cancelable cancelable);
	
	protected Drawable createPressedBackground(Context context) {
		Drawable n = new ColorDrawable(Color.parseColor("#ffffffff"));
		Drawable p = new ColorDrawable(Color.parseColor("#22000000"));
		StateListDrawable sd = new StateListDrawable();
		// White when not pressed, translucent black when pressed.
		sd.addState(new int[] { -android.R.attr.state_pressed }, n);
		sd.addState(new int[] { android.R.attr.state_pressed }, p);
		return sd;
	}
	
	protected Drawable createHighlightBackground() {
		Drawable n = new ColorDrawable(Color.parseColor("#32FFFFFF"));
		StateListDrawable sd = new StateListDrawable();
		sd.addState(new int[] { android.R.attr.state_pressed }, n);
		return sd;
	}
	
	protected TextView createTextView(Context context, float size, Drawable bg) {
		TextView tv = new com.norbelor.launcher.view.TextView(context);
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv.setPadding(padding, 0, padding, 0);
		tv.setBackgroundDrawable(bg);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		return tv;
	}
	
	protected TextView createMoreLabel() {
		TextView tv = createTextView(getContext(), 14, null);
		tv.setTextColor(0xff858585);
		tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		tv.setText(getContext().getString(R.string.l5));
		tv.setTextColor(0xff009ee8);
		tv.setPadding(0, 0, 0, 0);
		tv.setBackgroundResource(R.drawable.cn);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		lp.rightMargin = ThemeResources.dipToPixels(mContext, 0);
		tv.setLayoutParams(lp);
		return tv;
	}
	
	protected String getFooterText() {
		return null;
	}
	
	protected View createTopView() {
		return null;
	}
	
	protected View createBottomView() {
		return null;
	}
	
	protected void addDivider(Context context) {
		addDividerAt(context, this, getChildCount());
	}
	
	private void addDividerAt(Context context, LinearLayout layout, int pos) {
		int idx = pos;

		View v = new View(context);
		v.setBackgroundColor(0xffd8d8d8);
		layout.addView(v, idx, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
	}
	
	protected void populate() {
		// With no items, the view hides and keeps its old children.
		if (getItemCount() == 0) {
			setVisibility(View.GONE);
			return;
		} 
		setVisibility(View.VISIBLE);
		resetHeader();
		// A paged view shows getInitialCount items first, for example 10 of 25; an unpaged view
		// shows them all.
		int pageSize = isPaged() ? getInitialCount() : getItemCount();
		int count = Math.min(getItemCount(), pageSize);
		for (int i = 0; i < count; i++) {
			// The top view is added once, just before the first rendered item.
			if (renderedCount == 0) {
				View topView = createTopView();
				if (topView != null) {
					addView(topView);
				}
			}
			View item = createItemView(i);
			// A null view stops the loop and leaves renderedCount short, so a paged view offers
			// the remaining items behind the more button.
			if (item == null) {
				break;
			} else {
				if (showDividers()) {
					// A divider goes in only when some child besides the header is already there,
					// so the first item directly under the header, or at the very top, gets none.
					if (getChildCount() > ((headerView==null)?0:1)) {
						addDivider(getContext());
					}
				}
				addView(item);
				renderedCount++;
			}
		}
		
		// the "more" button stays last; further pages are inserted above it
		if (isPaged() && getItemCount() > renderedCount) { 
			final LinearLayout moreWrapper = new LinearLayout(mContext);
			moreWrapper.setOrientation(LinearLayout.VERTICAL);
			ImageView more = new ImageView(getContext());
			more.setImageResource(R.drawable.qj);
			more.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			more.setBackgroundDrawable(createPressedBackground(mContext));
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each click renders the next page: with 25 items, clicks cover 10..19 and
					// then 20..24, after which renderedCount reaches 25 and the button is removed.
					final int start = renderedCount;
					int end = Math.min(start + getPageSize(), getItemCount());
					for (int i = start; i < end; i++) {
						View item = createItemView(i);
						if (item == null) {
							break;
						} else {
							if (showDividers()) {
								if (getChildCount() > ((headerView==null)?0:1)) {
									// The divider and the item are inserted before the current
									// last child instead of being appended.
									addDividerAt(mContext, SearchResultView.this, getChildCount() - 1);
								}
							}
							addView(item, getChildCount() - 1);
							renderedCount++;
						}
					}
					if (renderedCount >= getItemCount()) {
						removeView(moreWrapper);
					}
				}
			});
			if (showDividers()) {
				// The wrapper carries its own top divider above the 36dp button.
				addDividerAt(getContext(), moreWrapper, 0);
			}
			moreWrapper.addView(more, LayoutParams.MATCH_PARENT, ThemeResources.dipToPixels(getContext(), 36));
			addView(moreWrapper);
		} else {
			// The bottom view appears only when no more button is shown.
			View bottomView = createBottomView();
			if (bottomView != null) {
				addView(bottomView);
			}
		}
		
		if (!TextUtils.isEmpty(getFooterText())) {
			// resetHeader already detached the old label, so adding the same instance again is
			// allowed.
			if (labelView == null) {
				TextView label = createTextView(getContext(), 10, null);
				label.setTextColor(0xff2c2f2e);
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeResources.dipToPixels(getContext(), 20));
				lp.gravity = Gravity.CENTER_VERTICAL;
				label.setGravity(Gravity.RIGHT);
				label.setLayoutParams(lp);
				label.setText(getFooterText());
				labelView = label;
			}
			labelView.setText(getFooterText());
			addView(labelView);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the popup reference and clears the results once the view leaves the window.
		popup = null;
		if (items != null) {
			items.clear();
			items = null;
		}
	}
	
	protected void setFinished() {
		finished = true;
	}
	
}
