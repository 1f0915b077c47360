/*
 * Maps 0..0.5 to 0..0.25, then jumps to -0.25 and climbs back to 0 at 1; e.g. 0.4 gives 0.2 and
 * 0.6 gives -0.2.
 */
package unnamed;

import android.view.animation.Interpolator;

class ReturnInterpolator implements Interpolator {

    final FloatingTipView owner;

    ReturnInterpolator(FloatingTipView owner) {
        this.owner = owner;
    }

    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return input / 2;
        } else {
            return (input - 1) / 2;
        }
    }
}
