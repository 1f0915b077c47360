/*
 * Makes the banner visible as the slide-in animation starts. When the animation ends and the
 * banner is still running, it schedules MSG_DISMISS_ANIMATION 3500 ms later, which keeps each
 * suggestion on screen before it slides out.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class ShowListener implements Animation.AnimationListener {
    final SuggestionBanner owner;

    ShowListener(SuggestionBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (owner.bannerView != null) {
            owner.bannerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.bannerView != null) {
            owner.bannerView.clearAnimation();
        }
        if (owner.running) {
            owner.handler.sendEmptyMessageDelayed(
                   SuggestionBanner.MSG_DISMISS_ANIMATION, 3500);
        }
    }
}
