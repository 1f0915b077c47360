/*
 * Runs the owner's swapTask as the input crosses 0.5, then defers to the wrapped interpolator.
 */
package unnamed;

import android.view.animation.Interpolator;

class SyncInterpolator implements Interpolator {

    final FloatingTipView owner;
    final Interpolator interpolator;

    SyncInterpolator(FloatingTipView owner, Interpolator interpolator) {
        this.owner = owner;
        this.interpolator = interpolator;
    }

    @Override
    public float getInterpolation(float input) {
        // Non-positive only when the last and current inputs straddle or touch 0.5; swapTask must
        // be non-null by then.
        if ((owner.lastInterpolation - 0.5f) * (input - 0.5f) <= 0) {
            owner.swapTask.run();
        }
        owner.lastInterpolation = input;
        return interpolator.getInterpolation(input);
    }
}
