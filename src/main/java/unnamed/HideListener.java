/*
 * Ends each slide-out animation by making the banner invisible. While the banner is still running,
 * it then sends MSG_SHOW_NEXT so the next suggestion slides in; this is the step that keeps the
 * show and hide cycle going.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class HideListener implements Animation.AnimationListener {
    final SuggestionBanner owner;

    HideListener(SuggestionBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        /*
         * do nothing
         */
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        /*
         * do nothing
         */
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.bannerView != null) {
            owner.bannerView.clearAnimation();
            owner.bannerView.setVisibility(View.INVISIBLE);
        }
        if (owner.running) {
            owner.handler.sendEmptyMessage(SuggestionBanner.MSG_SHOW_NEXT);
        }
    }
}
