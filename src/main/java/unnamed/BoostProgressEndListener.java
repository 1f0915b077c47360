/*
 * When the animation ends, pins progress to the exact target, runs the caller's callback, redraws
 * and clears the card's animated value.
 */
package unnamed;

import com.norbelor.launcher.features.functional.BoostCardView;

class BoostProgressEndListener extends TweenListenerAdapter {
    final Runnable onFinish;
    final BoostProgressDrawable owner;
    final float targetValue;

    BoostProgressEndListener(BoostProgressDrawable owner, float targetValue, Runnable onFinish) {
        this.owner = owner;
        this.targetValue = targetValue;
        this.onFinish = onFinish;
    }

    public void onAnimationEnd(TweenEvent animation) {
        // Set first so the callback sees the final progress, not the last animated frame.
        this.owner.progress = this.targetValue;
        this.onFinish.run();
        this.owner.invalidateSelf();
        BoostCardView.setAnimatedValue(this.owner.cardView, null);
    }
}
