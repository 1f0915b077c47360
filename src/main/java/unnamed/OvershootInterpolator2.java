/*
 * Quadratic ease f(t) = a t² + b t with a = 1 - b, so f(0) = 0 and f(1) = 1, and the curve rises
 * above 1 in between.
 */
package unnamed;

import android.view.animation.Interpolator;

public class OvershootInterpolator2 implements Interpolator {

    float linearCoefficient;
    float quadraticCoefficient;

    public OvershootInterpolator2(float acceleration) {
        // acceleration must be at least 1, or the square root gives NaN. For acceleration 2, the
        // slope is 6.83, a is -5.83 and the peak is 2.0 at t ≈ 0.59.
        final float slope = (float) (2 * acceleration * Math.sqrt(1 - 1 / acceleration) + 2 * acceleration);
        this.quadraticCoefficient = 1 - slope;
        this.linearCoefficient = slope;
    }

    @Override
    public float getInterpolation(float arg0) {
        return this.quadraticCoefficient * arg0 * arg0 + this.linearCoefficient * arg0;
    }
}
