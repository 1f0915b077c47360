/*
 * Animatable integer property for a view's vertical scroll. Reading returns getScrollY; writing
 * scrolls to that y with x reset to 0 and requests a redraw on the next animation frame.
 * GuideShowRunnable uses it to slide the guide's parent view.
 */
package unnamed;

import android.view.View;

class GuideScrollYProperty extends AnimatedProperty<View, Integer> {
	final GuideShowRunnable runnable;

	GuideScrollYProperty(GuideShowRunnable paramRunnable, Class<Integer> paramClass, String paramString) {
		super(paramClass, paramString);
		runnable = paramRunnable;
	}

	@Override
	public Integer getValue(View paramView) {
		return Integer.valueOf(paramView.getScrollY());
	}

	@Override
	public void setValue(View paramView, Integer paramInteger) {
		paramView.scrollTo(0, paramInteger.intValue());
		paramView.postInvalidateOnAnimation();
	}
}
