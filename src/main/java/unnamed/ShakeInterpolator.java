/*
 * Reaches 1 by input 0.2, then dips back by a shrinking amount and ends at 1.
 */
package unnamed;

import android.view.animation.Interpolator;

class ShakeInterpolator implements Interpolator {

    final FloatingTipView owner;

    ShakeInterpolator(FloatingTipView owner) {
        this.owner = owner;
    }

    @Override
    public float getInterpolation(float input) {
        float per = input < 0.2f ? 1 : (1 - input) / 3;
        // 5 * PI / 2
        float i = (float) Math.cos(7.853981633974483 * input);
        // The product reduces to cos squared, e.g. at 0.4 cos is -1, giving 1 - 0.2 = 0.8.
        return 1 - per * (i * (1 - Math.abs(1 - i)));
    }

}
