/*
 * Root view of the tip window that turns the back key and touches outside the content into calls
 * to TipPopup.dismiss.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class TipPopupLayout extends FrameLayout {

	final TipPopup owner;
	
	public TipPopupLayout(TipPopup owner, Context context) {
		
		super(context);
		this.owner = owner;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		KeyEvent.DispatcherState state;
		
		// The back press is tracked on key-down and acts only on the matching, uncanceled key-up,
		// so a back key-down that began elsewhere does not close the popup.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			if (getKeyDispatcherState() == null) {

				return super.dispatchKeyEvent(event);
			}
			
			if (event.getAction() == KeyEvent.ACTION_DOWN 
					&& event.getRepeatCount() == 0) {
				
				state = getKeyDispatcherState();
				if (state != null) {
					state.startTracking(event, this);
				}
				
				return true;
				
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				
				state = getKeyDispatcherState();
				if (state != null 
						&& state.isTracking(event) 
						&& !event.isCanceled()) {
					
					owner.dismiss();
					return true;
				}
			}
		}
			
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// A down outside the view's own bounds, or an ACTION_OUTSIDE event enabled by the window's
		// watch-outside flag, dismisses the popup and consumes the event; anything else goes to
		// FrameLayout.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& (x < 0 || x >= getWidth()
						|| y < 0 || y >= getHeight())) {
			
			owner.dismiss();
			
		} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			
			owner.dismiss();
			
		} else {

			return super.onTouchEvent(event);
		}
		
		return true;
	}
	
}
