/*
 * Root view of the boost popup window. The back key and outside touches dismiss it only after
 * popupShown is set, while a screen-off broadcast registered during attachment dismisses it at any
 * time. Leaving the window releases the cover-image loader and starts the popup cooldown.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

final class PopupLayout extends FrameLayout {
	final PopupState state;
	final WindowManager windowManager;
	BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);
	
	PopupLayout(Context context, PopupState state, WindowManager windowManager2) {
		super(context);
		this.state = state;
		this.windowManager = windowManager2;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's release is consumed; every other key event passes through.
		if (state.popupShown && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			dismiss();
		else
			return super.dispatchKeyEvent(event);
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 设置一个ScreenOff Receiver
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// Registered on the application context, so it is unregistered on that same context on
		// detach.
		try {
			getContext().getApplicationContext().registerReceiver(screenOffReceiver, filter);
		} catch (Exception ee) {
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The cover loader in state.adData is released whichever way the popup was removed.
		ImageLoaders.releaseLoader(state.adData);
		try {
			getContext().getApplicationContext().unregisterReceiver(screenOffReceiver);
		} catch (Exception ee) {
		}

		// 启动冷却
		BoostResultPopup.cooldown.startCooldown();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// An outside touch before the result is shown is passed on to the normal dispatch.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE && state.popupShown) {
			dismiss();
		} else {
			return super.dispatchTouchEvent(event);
		}
		return true;
	}

	// remove the whole view.
	final void dismiss() {
		// Exceptions from removeView, as when the view is already removed, are ignored.
		try {
			windowManager.removeView(this);
		} catch (Exception ee) {
		}
	}
}
