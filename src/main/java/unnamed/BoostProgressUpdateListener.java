/*
 * Maps each frame of a 1-0-1 animation onto the gauge. The first half moves progress from
 * fromValue down to dipValue while ringColor fades from the drawable's warningColor to its
 * normalColor. The second half rises from dipValue to toValue in normalColor.
 */
package unnamed;

import com.norbelor.launcher.features.functional.BoostCardView;

class BoostProgressUpdateListener implements AnimatorUpdateCallback {
    final BoostProgressDrawable owner;
    final float fromValue;
    final float dipValue;
    final float toValue;

    BoostProgressUpdateListener(BoostProgressDrawable owner, float fromValue, float dipValue, float toValue) {
        this.owner = owner;
        this.fromValue = fromValue;
        this.dipValue = dipValue;
        this.toValue = toValue;
    }

    public void onAnimationUpdate(TweenAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        // Example: from 0.8, dip 0.45, to 0.75; a value of 0.5 gives 0.625 in the first half and
        // 0.6 in the second.
        if (animation.getAnimatedFraction() < 0.5d) {
            this.owner.progress = ((this.fromValue - this.dipValue) * value.floatValue()) + this.dipValue;
            this.owner.ringColor = this.owner.blendColor(-16735233, -42401, value.floatValue());
            BoostCardView.setAnimatedValue(this.owner.cardView, value);
            this.owner.invalidateSelf();
            this.owner.cardView.invalidate();
            return;
        }
        this.owner.progress = ((this.toValue - this.dipValue) * value.floatValue()) + this.dipValue;
        this.owner.ringColor = -16735233;
        BoostCardView.setAnimatedValue(this.owner.cardView, value);
        this.owner.invalidateSelf();
        this.owner.cardView.invalidate();
    }
}
