/*
 * Ends a bar-height animation by clearing extraHeight and requesting layout, so the view measures
 * with the bar's real height again.
 */
package unnamed;

import android.view.animation.Animation;

class ResetHeightListener extends AnimationEndListener {

    final FloatingTipView owner;

    ResetHeightListener(FloatingTipView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.extraHeight = 0;

        owner.requestLayout();
    }

}
