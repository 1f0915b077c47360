package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A locker screen view. Active, it is locked and shown (onLocked, onResume); inactive, it is
 * hidden (onPause); unlock tells the listener the user unlocked it.
 */
public class LockerView extends FrameLayout {
	protected LockerListener listener;
	private boolean active = false;

	public LockerView(Context context) {
		super(context);
	}

	public void setListener(LockerListener listener) {
		this.listener = listener;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		if (this.active == active) {
			return;
		}
		this.active = active;
		if (listener != null) {
			if (active) {
				listener.onLocked(this);
				listener.onResume(this);
			} else {
				listener.onPause(this);
			}
		}
	}

	public void unlock() {
		if (listener != null) {
			listener.onUnlock(this);
		}
	}

	/**
	 * Leaves the screen: inactive, and no longer reporting.
	 */
	public void release() {
		setActive(false);
		listener = null;
	}
}
