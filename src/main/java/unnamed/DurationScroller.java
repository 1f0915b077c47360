package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
	private double durationScale = 1;

	public DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/**
	 * Set the factor by which the duration will change
	 */
	public void setDurationScale(double scale) {
		durationScale = scale;
	}

	/**
	 * Scroll with the requested duration multiplied by the scale
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The scaled duration is truncated to int. For example, 250 ms at scale 2 gives 500, and
		// at 0.5 gives 125.
		super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
	}
}
