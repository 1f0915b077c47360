package com.norbelor.launcher.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import unnamed.FloatListener;

/**
 * A tip floating at the bottom of the screen in its own window, holding the content it is given.
 * It closes after the given time (0 keeps it until dismissed), on dismiss, or when the float manager
 * lets go of it.
 */
public class FloatTip extends FrameLayout implements FloatListener {
	private final WindowManager windowManager;
	private boolean shown = false;
	private final Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public FloatTip(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void setContent(View content) {
		removeAllViews();
		addView(content);
	}

	public void show(long durationMillis) {
		if (!shown) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
							: WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.BOTTOM;
			try {
				windowManager.addView(this, params);
				shown = true;
			} catch (Exception e) {
				return;
			}
		}
		removeCallbacks(dismissTask);
		if (durationMillis > 0) {
			postDelayed(dismissTask, durationMillis);
		}
	}

	public boolean isShowing() {
		return shown;
	}

	@Override
	public void dismiss() {
		removeCallbacks(dismissTask);
		if (shown) {
			shown = false;
			try {
				windowManager.removeView(this);
			} catch (Exception e) {
			}
		}
	}
}
