package unnamed;

import android.view.View;
import android.view.animation.Animation;

/** A view-animation listener that cares only for the end (of the animation, or of a view's animation). */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationEnd(View view) {
    }
}
