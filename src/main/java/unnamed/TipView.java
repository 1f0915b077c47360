package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A small floating tip shown over other apps in its own window. The user can drag it; where it
 * is dropped is kept under the tip's position key, and a tap without a drag goes to onTap. The tip
 * sits against the screen edge its position is nearer to.
 */
public abstract class TipView extends FrameLayout {
	private final WindowManager windowManager;
	private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	private boolean shown = false;
	private float downX, downY;
	private int downWinX, downWinY;
	private boolean dragging = false;

	public TipView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	protected abstract int getPopupWidth();

	protected abstract int getPopupHeight();

	protected abstract String getPositionKey();

	protected abstract int getVerticalOffset();

	protected abstract int getHorizontalOffset();

	protected abstract View createContentView();

	protected abstract boolean onTap(MotionEvent e);

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences("tip_view", Context.MODE_PRIVATE);
	}

	private DisplayMetrics metrics() {
		return getResources().getDisplayMetrics();
	}

	/**
	 * True when the tip stands on the right half of the screen.
	 */
	public boolean isRightAligned() {
		return params.x + getPopupWidth() / 2 > metrics().widthPixels / 2;
	}

	/**
	 * Adds the tip's window at its kept position (first time: right edge, the vertical offset in
	 * percent of the screen height). False when the window can't be added.
	 */
	public boolean showPopup() {
		if (shown) {
			return true;
		}
		if (getChildCount() == 0) {
			addView(createContentView(), new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		DisplayMetrics dm = metrics();
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = getPopupWidth();
		params.height = getPopupHeight();
		params.x = prefs().getInt(getPositionKey() + "_x", dm.widthPixels - getPopupWidth() - getHorizontalOffset());
		params.y = prefs().getInt(getPositionKey() + "_y", dm.heightPixels * getVerticalOffset() / 100);
		try {
			windowManager.addView(this, params);
			shown = true;
		} catch (Exception e) {
			shown = false;
		}
		return shown;
	}

	/**
	 * Removes the tip's window.
	 */
	public void onDetachedFromWindowDismiss() {
		if (shown) {
			shown = false;
			try {
				windowManager.removeView(this);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Called when the screen's size changes under the tip.
	 */
	protected void onWindowLayout(int windowWidth, int windowHeight) {
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics dm = metrics();
		onWindowLayout(dm.widthPixels, dm.heightPixels);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getRawX();
			downY = e.getRawY();
			downWinX = params.x;
			downWinY = params.y;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = e.getRawX() - downX;
			float dy = e.getRawY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
				dragging = true;
				params.x = downWinX + (int) dx;
				params.y = downWinY + (int) dy;
				if (shown) {
					windowManager.updateViewLayout(this, params);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				prefs().edit().putInt(getPositionKey() + "_x", params.x)
						.putInt(getPositionKey() + "_y", params.y).apply();
				requestLayout();
				invalidate();
			} else {
				onTap(e);
			}
			return true;
		default:
			return super.onTouchEvent(e);
		}
	}
}
