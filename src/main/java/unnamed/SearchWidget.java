/*
 * Search bar widget that shows a hint or a rotating keyword suggestion, opens the search UI on
 * tap, and plays a shimmer over the search box whenever a new keyword appears. Message 1 on
 * handler drives the text: each one runs updateSuggestion and then queues the next one 60 s later,
 * so the text keeps refreshing while messages keep arriving. When updateSuggestion shows a new
 * keyword it posts flashStarter, whose animator moves flashProgress from near 0 to 1, and
 * dispatchDraw paints the overlay from that value. scheduleFlash, reached through FlashReceiver
 * local broadcasts or screenIn, replaces any pending message 1. The receiver is registered in
 * onAdded and unregistered in onRemoved, and screenVisible (set by screenIn/screenOut) gates the
 * onResume and onPause work.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;
import com.norbelor.launcher.widget.search.SearchDropTargetBar;
import com.norbelor.launcher.widget.search.SearchPopupView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class SearchWidget extends ThemeableWidget implements View.OnClickListener {
	/**
	 * Start value of the flash animator; it is just above zero so dispatchDraw's flashProgress > 0
	 * check passes from the first frame.
	 */
	private static final float MIN_SCALE = 10e-8f;
	private View voiceButton;
	private TextView searchText;
	private View searchButton;
	/**
	 * Cached in init; onClick only starts voice search while this is true.
	 */
	private boolean voiceAvailable;
	/**
	 * Last theme passed to setTheme; null means the built-in drawables are in use.
	 */
	private ThemeSource theme;
	private boolean screenVisible;
	/**
	 * True while the text holds a string passed in as prevSug rather than a picked keyword or the
	 * hint; it stops random keywords from replacing that text unless customSug is set.
	 */
	private boolean hasCustomText;

	/**
	 * Position of the last ACTION_DOWN relative to this view; onClick adds getLeft/getTop to get
	 * the popup start point in parent coordinates.
	 */
	private float touchX;
	private float touchY;

	public SearchWidget(Activity activity) {
		super(activity);
	}

	@Override
	public void init(AppListHost record) {
		super.init(record);
		// inflate  and setup layout
		View panel = inflate(mContext, R.layout.gx, this);

		panel.findViewById(R.id.f3).setOnClickListener(this);

		searchText = (TextView)panel.findViewById(R.id.vt);
		updateHint();

		searchButton = findViewById(R.id.f6);
		searchButton.setOnClickListener(this);

		voiceButton = findViewById(R.id.vs);
		voiceButton.setOnClickListener(this);

		updateSuggestion(getContext(), null, true);

		voiceAvailable = IntentLauncher.isVoiceSearchAvailable(mContext);
		if (!voiceAvailable) {
			voiceButton.setVisibility(View.GONE);
		}

		((ImageView)findViewById(R.id.tt)).setColorFilter(0xff000000, PorterDuff.Mode.SRC_IN);
		((ImageView)findViewById(R.id.tu)).setColorFilter(0xff000000, PorterDuff.Mode.SRC_IN);

		applySearchTheme(AppFlags.colorTint);
		// apply theme
		this.setTheme(theme, true);
	}

	/**
	 * Restores the default hint and clears SearchManager.keyword, so a later tap does not submit a
	 * stale keyword. English locales get a trailing "..." at 20sp, Chinese ones 17sp, and any
	 * other locale keeps the layout's size.
	 */
	private void updateHint() {
		hasCustomText = false;
		SearchManager.keyword = null;
		searchText.setText(mContext.getString(R.string.a4g));

		String locale = LauncherUtils.getLocaleString(mContext);
		if (!TextUtils.isEmpty(locale)) {
			if (locale.startsWith("en")) {
				searchText.setTextSize(20);
				searchText.setText(mContext.getString(R.string.a4g) + "...");
			} else if (locale.startsWith("zh")) {
				searchText.setTextSize(17);
			}
		}
	}

	/**
	 * Background drawable depends on whether there is no tint and the icon text colour is black;
	 * each theme colour then treats 0 as unset and falls back to grey text, black icons and an
	 * opaque white background.
	 */
	public void applySearchTheme(ColorTint tint) {

		if (tint == null && IconSizeHelper.getIconTextColor(getContext()) == Color.BLACK) {
			((View)findViewById(R.id.f3).getParent()).setBackgroundResource(R.drawable.e9);
		} else {
			((View)findViewById(R.id.f3).getParent()).setBackgroundResource(R.drawable.e8);
		}

		Theme theme = Theme.getCurrentTheme(getContext());

		int searchTextColor = theme == null ? 0 : theme.getColor("searchText");
		if(searchTextColor != 0){
			searchText.setTextColor(searchTextColor);
		}else{
			searchText.setTextColor(0xff757575);
		}

		int searchFillColor = theme == null ? 0 : theme.getColor("searchElement");
		if(searchFillColor != 0){
			((ImageView)findViewById(R.id.tt)).setColorFilter(searchFillColor, PorterDuff.Mode.SRC_IN);
			((ImageView)findViewById(R.id.tu)).setColorFilter(searchFillColor, PorterDuff.Mode.SRC_IN);
		}else{
			((ImageView)findViewById(R.id.tt)).setColorFilter(0xff000000, PorterDuff.Mode.SRC_IN);
			((ImageView)findViewById(R.id.tu)).setColorFilter(0xff000000, PorterDuff.Mode.SRC_IN);
		}

		int bgColor = theme == null ? 0 : theme.getColor("searchBackground");
		if(bgColor != 0){
			setBackgroundAlpha(bgColor);
		}else{
			setBackgroundAlpha(0xffffffff);
		}
	}

	/**
	 * Only the alpha channel of the argument is used: 0x80ffffff sets the background drawable's
	 * alpha to 128, and its RGB part is ignored.
	 */
	private void setBackgroundAlpha(int newAlpha) {
		final int alpha = Color.alpha(newAlpha);
		((View)findViewById(R.id.f3).getParent()).getBackground().setAlpha(alpha);
		invalidate();
	}

	@Override
	public void onClick(View view) {
		if (view == voiceButton && voiceAvailable) {
			Intent voiceIntent = IntentLauncher.createVoiceSearchIntent();
			getContext().startActivity(voiceIntent);
		} else if (mContext instanceof Launcher) {
			StatReporter.reportAction("IN");
			Launcher launcher = (Launcher) this.mContext;
			if (!launcher.isLocked()) {
				SearchPopupView.setStartPoint((int) (touchX + getLeft()), (int) (touchY + getTop()));
				DeviceUtils.showSearch(launcher, null, DeviceUtils.TYPE_GLOBAL, 1, null, SearchManager.keyword, view == searchButton && SearchManager.keyword != null);
			}
		}
	}

	@Override
	public String getLabel() {
		return getContext().getString(R.string.a4g);
	}

	@Override
	public void onPause() {
		if (screenVisible) {
			handler.removeMessages(1);
		}
	}

	@Override
	public void onResume() {
		if (screenVisible) {
			String defWord = DefaultKeywordProvider.getInstance(getContext()).getDefaultKeyword(getContext(), 2);
			if (!TextUtils.isEmpty(defWord)) {
				handler.removeMessages(1);
				handler.sendMessage(LauncherUtils.obtainMessage(handler, 1, null, defWord));
			} else if (hasCustomText ) {
				handler.removeMessages(1);
				handler.sendMessage(LauncherUtils.obtainMessage(handler, 1, null, Boolean.TRUE));
			} else {
				handler.removeMessages(1);
				handler.sendMessageDelayed(LauncherUtils.obtainMessage(handler, 1, null, Boolean.TRUE), SearchManager.keyword == null ? 3000 : 60000);
				sendFlash(getContext(), 200);
			}
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// Margins are left alone when hosted in a SearchDropTargetBar.
		if (!(getParent() instanceof SearchDropTargetBar)) {
			updateMargins();
		}
	}

	/**
	 * With grid padding, sidePadding = (right - iconSize) / 2 + left. For example, left 10, right
	 * 100 and icon 60 give (100 - 60) / 2 + 10 = 30 px on each side; otherwise 8dp is used.
	 */
	private void updateMargins() {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
		if (layoutParams != null) {
			int sidePadding;
			if (AppFlags.useGridPadding) {
				Pair paddingPair = StatusBarUtils.getCellBounds(getContext());
				float leftPadding = (Float) paddingPair.first;
				float rightPadding = (Float) paddingPair.second;
				sidePadding = (int) ((rightPadding - IconSizeHelper.getIconSizeValue(getContext())) / 2.0F + leftPadding);
			} else {
				sidePadding = ThemeResources.dipToPixels(getContext(), 8);
			}

			layoutParams.leftMargin = sidePadding;
			layoutParams.rightMargin = sidePadding;
			setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onAdded(boolean created) {
		updateMargins();

		registerFlashReceiver();
	}

	@Override
	public void onRemoved(boolean dropped) {

		unregisterFlashReceiver();
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onScreenOn() {
	}

	@Override
	public void onScreenOff() {
	}

	@Override
	public int getSpanX() {
		return 4;
	}

	@Override
	public int getSpanY() {
		return 1;
	}

	/**
	 * Does nothing while the launcher's search overlay is showing. A non-null prevSug becomes
	 * custom text and clears the keyword and tag. Otherwise a random keyword is picked only if no
	 * custom text is shown or customSug is set, and only when suggestions are enabled and the text
	 * differs. A new keyword is stored and flashed. When no keyword is available, custom text
	 * falls back to the hint.
	 */
	final void updateSuggestion(Context context, String prevSug, boolean customSug) {
		if ((!(context instanceof Launcher) || ((Launcher) context).getSearchOverlay() == null || !((Launcher) context).getSearchOverlay().isShowing())) {
			if (prevSug != null) {
				if (!prevSug.equals(searchText.getText())) {
					searchText.setText(prevSug);
					searchText.setTag(null);
					hasCustomText = true;
					SearchManager.keyword = null;
				}
			} else {
				if (!hasCustomText || customSug) {
					SearchInfo info = getCurrentSuggestion();
					if (info != null) {
						if (!AppFlags.suggestionsHidden && !AppFlags.suggestionsDisabled && !info.getDisplayText().equals(searchText.getText())) {
							searchText.setText(info.getDisplayText());
							searchText.setTag(info.getPayload());
							hasCustomText = false;
							SearchManager.keyword = info;
							handler.post(flashStarter);
						}
					} else if ( hasCustomText) {
						updateHint();
					}
				}
			}
		}
	}

	/**
	 * Returns null when no engine exists yet, after asking for an async refresh so a later call
	 * can succeed, or when the engine has no keywords.
	 */
	private SearchInfo getCurrentSuggestion() {
		SearchInfo info =  null;
		SearchEngine engine = SearchManager.getEngine(getContext().getApplicationContext());
		if (engine == null) {
			SearchManager.refreshEngineAsync(getContext().getApplicationContext(), true, null);
		} else {
			if (engine.hasKeywords()) {
				info =  SearchManager.pickRandomKeyword(getContext());
			}
		}
		return info;
	}

	@Override
	public void screenOut() {
		// Also cancels the refresh loop, since handleMessage's 60 s reschedule would otherwise
		// keep it running.
		screenVisible = false;
		handler.removeMessages(1);
	}

	@Override
	public void screenIn() {
		// Schedules a refresh 100 ms later through scheduleFlash.
		screenVisible = true;
		scheduleFlash(100);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the refresh loop once the view leaves the window, so the handler does not keep
		// updating a detached view.
		handler.removeMessages(1);
	}

	@Override
	protected boolean isFlashEnabled() {
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchX = ev.getX();
				touchY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public String getWidgetViewType() {
		return WidgetType.SEARCH.getKey();
	}


	@Override
	public void applyTheme(ThemeSource theme) {
		setTheme(theme, false);
	}

	/**
	 * changed is true when the theme switches between null and non-null, when a non-null theme is
	 * forced, or when both are non-null and their names differ. The field is updated before the
	 * check result is used, so the next call compares against this theme. Views change only when
	 * getInfo() is non-null.
	 */
	private void setTheme(ThemeSource theme, boolean force) {
		boolean changed = (this.theme == null && theme != null) || (this.theme != null && theme == null);
		if (!changed) {
			if (theme == null && this.theme == null) {
				changed = false;
			} else if (theme != null && force) {
				changed = true;
			} else {
				// Reached only when both themes are non-null and force is false.
				changed = !LauncherUtils.objectsEqual(this.theme.getThemeName(), theme.getThemeName());
			}
		}
		this.theme = theme;
		if (changed && getInfo() != null) {
			if (theme != null) {
				// The background is replaced only when the bitmap converts to a drawable, and each
				// icon only when its bitmap loads, so missing files keep the current images.
				Bitmap bg = theme.loadBitmap("search_bg.png");
				Drawable bgDrawable = BitmapUtils.bitmapToDrawable(getContext(), bg);
				if (bgDrawable != null) {
					View parent = getChildAt(0);
					if(parent != null) {
						parent.setBackgroundDrawable(bgDrawable);
					}
				}

				bg = theme.loadBitmap("search_icon.png");
				if(bg != null){
					ImageView iconImage = (ImageView)findViewById(R.id.tt);
					if(iconImage != null){
						iconImage.setImageBitmap(bg);
					}
				}

				bg = theme.loadBitmap("voice_search_icon.png");
				if(bg != null){
					ImageView voiceImage = (ImageView)findViewById(R.id.tu);
					if(voiceImage != null){
						voiceImage.setImageBitmap(bg);
					}
				}
			} else {
				View parent = getChildAt(0);
				if(parent != null) {
					parent.setBackgroundResource(R.drawable.e8);
				}

				ImageView iconImage = (ImageView)findViewById(R.id.tt);
				if(iconImage != null){
					iconImage.setImageResource(R.drawable.qd);
				}

				ImageView voiceImage = (ImageView)findViewById(R.id.tu);
				if(voiceImage != null){
					voiceImage.setImageResource(R.drawable.t5);
				}
			}
		}
	}

	/**
	 * Sent only when the search-bar preference is on; FlashReceiver reads the "delay" extra and
	 * passes it to scheduleFlash.
	 */
	public static void sendFlash(Context context, long delayTime){
		if(LauncherPrefs.isSearchBarClinged(context)) {
			Intent intent = new Intent("com.norbelor.launcher.action.search_widget_flash");
			intent.putExtra("delay", delayTime);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	/**
	 * Message 1 carrying a String shows that string as custom text; a Boolean is passed as
	 * customSug. The 60 s repeats carry no object and so use false. A throw is swallowed and also
	 * skips the reschedule, ending the loop until another message 1 is sent.
	 */
	ContextHandler handler = new ContextHandler() {
		@Override
		protected Context getHostContext() {
			return getContext();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					try {
						if (msg.obj instanceof String) {
							updateSuggestion(getHostContext(), (String) msg.obj, true);
						} else if (msg.obj instanceof Boolean) {
							updateSuggestion(getHostContext(), null, (Boolean) msg.obj);
						} else {
							updateSuggestion(getHostContext(), null, false);
						}

						handler.sendEmptyMessageDelayed(1, 60000);
					} catch (Throwable e) {
					}
					break;
			}
		}
	};
	private Shader gradient = null;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no flash is running; otherwise it holds the animator's value in (0, 1].
	 */
	float flashProgress = -1;
	/**
	 * Returns 1 - (cos((1 - (1 - x)^2) * PI) / 2 + 0.5). It maps 0 to 0 and 1 to 1, and at 0.5: 1
	 * - 0.25 = 0.75, cos(0.75 PI) = -0.707, d = 0.146, result 0.854, so the flash moves fast
	 * early.
	 */
	final Interpolator flashInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float input) {
			double d = Math.cos((1 - (1 - input)*(1 - input))*Math.PI)/2 + 0.5;
			return (float) (1 - d);
		}
	};
	private TweenAnimator animator ;

	/**
	 * Starts a flash only when suggestions are shown and none is running; 1300 ms after a 100 ms
	 * delay. The end listener resets flashProgress to -1 and drops the animator so the next post
	 * can start a new one.
	 */
	final Runnable flashStarter = new Runnable() {
		@Override
		public void run() {
			if (!AppFlags.suggestionsHidden && !AppFlags.suggestionsDisabled) {
				if (animator == null || !animator.isRunning()) {
					animator = TweenAnimator.ofFloat(MIN_SCALE, 1);
					animator.addUpdateListener(new AnimatorUpdateCallback() {
						@Override
						public void onAnimationUpdate(TweenAnimator animation) {
							flashProgress = (Float) animation.getAnimatedValue();
							invalidate();
						}
					});
					animator.addListener(new TweenListenerAdapter() {
						@Override
						public void onAnimationEnd(TweenAnimator animation) {
							flashProgress = -1;
							animator = null;
							invalidate();
						}
					});
					animator.setDuration(1300).setStartDelay(100);
					animator.setInterpolator(flashInterpolator);
					animator.start();
				}
			}
		}
	};
	/**
	 * Reused on every frame to avoid allocating during drawing.
	 */
	private final Rect clipBounds = new Rect();
	private final RectF clipRect = new RectF();
	private final Path clipPath = new Path();


	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if(flashProgress > 0 && flashProgress <= 1) {
			canvas.save();
			try {
				if (gradient == null) {
					// Built once from the size at the first flash and reused afterwards: white at
					// both ends and nearly clear in the middle.
					gradient = new LinearGradient(0, getHeight() / 2, getWidth(), getHeight() / 2,
							new int[]{Color.WHITE, 0x1affffff, Color.WHITE}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
				}
				getRelativeBounds(findViewById(R.id.f3), clipBounds);
				clipBounds.top += ThemeResources.dipToPixels(mContext, 0.5F);
				clipRect.set(clipBounds);

				clipPath.reset();
				int rounded = ThemeResources.dipToPixels(mContext, 2F);
				clipPath.addRoundRect(clipRect, new float[]{rounded, rounded, rounded, rounded, rounded, rounded, rounded, rounded}, Path.Direction.CW);
				canvas.clipPath(clipPath);

				if(flashProgress <= 0.8F) {
					// Up to progress 0.3, a white wash with alpha progress * 0.3; at 0.3 that is
					// 0.09, or 22 of 255.
					if (flashProgress <= 0.3F) {
						float alpha = flashProgress * 0.3F;
						paint.setShader(null);
						paint.setColor((((int) (255 * alpha)) << 24) | 0xffffff);
						canvas.drawRect(clipBounds, paint);
					} else {
						paint.setShader(null);
						paint.setColor((((int) (255 * 0F)) << 24) | 0xffffff);
						canvas.drawRect(clipBounds, paint);
					}
				}

				if(flashProgress >= 0.2F) {
					paint.setShader(gradient);
					paint.setStyle(Paint.Style.FILL);
					// scale grows from 0.15 at progress 0.2 to 1.0 at 1.0 and sets both radius and
					// fade. At 0.6, scale = 0.85 * 0.5 + 0.15 = 0.575, giving alpha (1 - 0.575) *
					// 255 = 108 and radius 0.575 * width.
					float scale = 0.85F * ((flashProgress - 0.2F) / 0.8F) + 0.15F;
					paint.setAlpha((int) ((1 - scale) * 255));
					canvas.drawCircle(getWidth() / 2, getHeight() / 2, scale * getWidth(), paint);
				}

			} catch (Exception ignored) {
			} finally {
				// Done in finally so the clip is dropped even if drawing throws.
				canvas.restore();
			}
		}
	}


	/**
	 * Sums getLeft/getTop of the view and each ancestor below this one, giving bounds in this
	 * view's coordinates. For example, a box at left 12 inside a container at left 8 gives left
	 * 20.
	 */
	private void getRelativeBounds(View view, Rect outRect) {
		outRect.setEmpty();
		View child = view;
		while (child != null && child != this) {
			outRect.left += child.getLeft();
			outRect.top += child.getTop();
			child = (View) child.getParent();
		}
		outRect.right = outRect.left + view.getWidth();
		outRect.bottom = outRect.top + view.getHeight();
	}

	/**
	 * Queues a suggestion refresh with customSug false and replaces any pending one; the flash
	 * follows only if that refresh shows a new keyword.
	 */
	void scheduleFlash(long delay) {
		handler.removeMessages(1);
		handler.sendMessageDelayed(LauncherUtils.obtainMessage(handler, 1, null, Boolean.FALSE), delay);
	}

	final FlashReceiver flashReceiver = new FlashReceiver(this);

	/**
	 * Registration failures are ignored, as are unregister failures below.
	 */
	void registerFlashReceiver() {
		try {
			IntentFilter actions = new IntentFilter("com.norbelor.launcher.action.search_widget_flash");
			LocalBroadcastManager.getInstance(mContext).registerReceiver(flashReceiver, actions);
		} catch (Throwable ignored) {
		}
	}

	void unregisterFlashReceiver() {
		try {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(flashReceiver);
		} catch (Throwable ignored) {

		}
	}

}
