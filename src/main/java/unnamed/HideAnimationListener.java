/*
 * When the spinner's shrink animation ends, sets the spinner icon to GONE so it no longer takes
 * layout space.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener extends AnimationEndListener {
	final ShowResultRunnable owner;
	
	HideAnimationListener(ShowResultRunnable parent) {
		owner = parent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.task.spinnerIcon.setVisibility(View.GONE);
	}
}
