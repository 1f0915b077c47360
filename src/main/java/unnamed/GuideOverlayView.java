/*
 * Full-screen overlay window that plays a short guide animation over other apps. show inflates the
 * layout, adds it to the window through OverlayHelper and looks up the views that the guide
 * runnables and listeners use. Attaching to the window posts GuideShowRunnable after 200 ms, and
 * detaching cancels it and stops the scroll view's animation. The overlay closes through dismiss,
 * which a tap on the root view or the Back key triggers.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbelor.launcher.ui.view.Switch;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class GuideOverlayView extends FrameLayout {
	private Runnable showGuideTask=new GuideShowRunnable(this);
	private boolean attached;
	View parentView;
	View contentView;
	Switch switchView;
	View scrollView;
	TextView titleText;
	
	public GuideOverlayView(Context context) {
		super(context);
	}

	public void show() {
		final View v = LayoutInflater.from(getContext())
				.inflate(R.layout.g, null);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.format = PixelFormat.TRANSLUCENT;
		// CompatUtils chooses between the toast window type and the system alert window type.
		if(CompatUtils.useToastWindowType()){
			lp.type = WindowManager.LayoutParams.TYPE_TOAST;
		}else{
			lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		// FLAG_NOT_FOCUSABLE keeps input focus with the window underneath.
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_FULLSCREEN;
		addView(v);
		OverlayHelper.addToWindow(getContext(), this, lp);

		// The guide classes read these fields, and the attach and detach callbacks use parentView
		// and scrollView, so they must be set by the time those callbacks run.
		parentView = v.findViewById(R.id.d4);
		contentView = v.findViewById(R.id.b5);
		switchView = (Switch) v.findViewById(R.id.d7);
		scrollView = v.findViewById(R.id.d8);
		titleText = (TextView) v.findViewById(R.id.d6);
		parentView.setOnClickListener(new GuideDismissClickListener(this));
	}

	public void dismiss() {
		OverlayHelper.removeFromWindow(getContext(), this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		parentView.postDelayed(showGuideTask, 200);
		attached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		scrollView.clearAnimation();
		// Removing the pending task keeps a guide run from starting after the overlay is gone.
		parentView.removeCallbacks(showGuideTask);
		attached = false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back closes the overlay and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * True between onAttachedToWindow and onDetachedFromWindow.
	 */
	public boolean isAttached() {
		return attached;
	}
	
	
}
