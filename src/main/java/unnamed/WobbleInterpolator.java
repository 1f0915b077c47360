/*
 * Swings both ways and dies out: 0 at both ends, about 0.83 near 1/6, and negative between 1/3 and
 * 2/3.
 */
package unnamed;

import android.view.animation.Interpolator;

class WobbleInterpolator implements Interpolator {

    final FloatingTipView owner;

    WobbleInterpolator(FloatingTipView owner) {
        this.owner = owner;
    }

    @Override
    public float getInterpolation(float input) {
        // damped sine over three half-periods (3 * PI)
        return ((float) Math.sin(9.42477796076938 * input)) * (1 - input);
    }
}
