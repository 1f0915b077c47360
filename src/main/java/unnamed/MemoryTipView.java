/*
 * A singleton floating tip shows one line of text with an icon over a translucent pill and hides
 * itself after a delay. The static show method creates the single instance on first use, stores
 * the text, shows the popup and keeps a dismiss listener. The tip is dismissed four seconds after
 * each show, on any window layout change, or on tap, which first starts a search with the text.
 * Each dismissal clears the singleton, and detaching from the window fires the stored listener
 * once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbelor.launcher.App;
import com.norbelor.launcher.component.search.SearchAppActivity;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class MemoryTipView extends TipView implements Runnable {
	protected static final int tipWidth = ThemeResources.dipToPixels(App.getInstance(), 115f);
	protected static final int tipHeight = ThemeResources.dipToPixels(App.getInstance(), 31.6f);
	protected static final int innerPadding = ThemeResources.dipToPixels(App.getInstance(), 3);
	protected static final int outerPadding = ThemeResources.dipToPixels(App.getInstance(), 3);
	private static MemoryTipView instance;

	@Override
	protected int getPopupWidth() {
		// The popup is one inner padding wider than the pill so the rounded cap has room.
		return tipWidth + innerPadding;
	}

	@Override
	protected int getPopupHeight() {
		// The tip height plus outer padding above and below.
		return tipHeight + outerPadding + outerPadding;
	}

	@Override
	protected String getPositionKey() {
		return "key_memory_tip_pos";
	}

	@Override
	protected int getVerticalOffset() {
		return 60;
	}

	@Override
	protected int getHorizontalOffset() {
		return 0;
	}

	/**
	 * The icon goes on the side matching the alignment: right-aligned tips get it after the text,
	 * others before it.
	 */
	private void updateDrawable() {
		if (textView != null) {
			if (isRightAligned()) {
				textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.kf, 0);
			} else {
				textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.kf, 0, 0, 0);
			}
		}
	}

	private TextView textView;
	private Paint paint;
	private RectF bounds;

	@Override
	protected View createContentView() {
		textView = new TextView(getContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		textView.setTextColor(0xfffefefe);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setMaxEms(10);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		// The text may be set before the content view exists, so the value stored by setText is
		// applied here.
		textView.setText(text);
		textView.setPadding(innerPadding * 2, 0, innerPadding * 2, 0);
		textView.setCompoundDrawablePadding(innerPadding);
		return textView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textView.getLayoutParams();
		lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		// The text view is pinned to the edge matching the alignment, and its width wraps the text
		// so the pill fits it.
		lp.gravity = isRightAligned() ? Gravity.RIGHT : Gravity.LEFT;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public static void dismiss() {
		if (instance != null){
			instance.onDetachedFromWindowDismiss();
		}
		// The singleton is cleared even when it was already null, so the next show builds a fresh
		// view.
		instance = null;
	}

	public static void show(String text, PopupWindow.OnDismissListener dismissListener) {
		if (instance == null) {
			instance = new MemoryTipView(App.getInstance());
		}
		instance.setText(text);
		instance.showPopup();
		// Each show replaces the listener, so only the latest caller is told of the dismissal.
		instance.dismissListener = dismissListener;
	}

	private String text;

	@Override
	public boolean showPopup() {
		StatsTracker.logEvent("小悬浮窗", "Clipboard", "Show");
		boolean ret = super.showPopup();
		// This runs after the base popup is shown, so it uses the alignment in effect at that
		// point.
		updateDrawable();
		// Hide the tip automatically after a few seconds
		removeCallbacks(this);
		postDelayed(this, 4000);
		return ret;
	}

	private void setText(String text) {
		this.text = text;
		if (textView != null) {
			textView.setText(this.text);
		}
	}

	@Override
	protected boolean onTap(MotionEvent e) {
		StatsTracker.logEvent("小悬浮窗", "Clipboard", "Search");
		SearchAppActivity.startSearch(getContext(), 8, text, !TextUtils.isEmpty(text));
		dismiss();
		return true;
	}

	public MemoryTipView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

		paint.setColor(0x33000000);
		paint.setStyle(Paint.Style.FILL);
		bounds = new RectF();
	}

	private PopupWindow.OnDismissListener dismissListener;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (dismissListener != null) {
			dismissListener.onDismiss();
			// The listener is cleared after it fires so it runs at most once per show.
			dismissListener = null;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		drawBackground(canvas);
		super.dispatchDraw(canvas);
	}

	// Draws a translucent pill behind the text, extended by a half-height cap on the outer side
	private void drawBackground(Canvas canvas) {
		if (textView == null) return;
		float h = getHeight();
		float r = h / 2;
		float left = textView.getLeft();
		float right = textView.getRight();
		if (isRightAligned()) {
			// The cap extends by half the height on the outer side; with height 40 and the text
			// view spanning 100 to 200, the pill runs from 80 to 200 with corner radius 20.
			bounds.set(left - r, 0, right, h);
		} else {
			bounds.set(left, 0, right + r, h);
		}
		canvas.drawRoundRect(bounds, r, r, paint);
	}

	@Override
	protected void onWindowLayout(int windowWidth, int windowHeight) {
		super.onWindowLayout(windowWidth, windowHeight);
		// Any relayout of the window, such as a size change, hides the tip.
		dismiss();
	}

	@Override
	public void run() {
		// A stale timeout from an instance that is no longer the singleton does nothing, so it
		// cannot dismiss a newer tip.
		if (instance == this) dismiss();
	}
}
