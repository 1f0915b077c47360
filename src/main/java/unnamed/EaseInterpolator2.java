/*
 * Eases with the cubic 3.1x^3 - 6.9x^2 + 4.8x. It maps 0 to 0 and 1 to 1 but peaks above 1,
 * reaching 1.0625 at 0.5. reverse mirrors the curve as 1 - f(1 - x).
 */
package unnamed;

import android.view.animation.Interpolator;

public class EaseInterpolator2 implements Interpolator {

	private boolean reverse = false;

	public EaseInterpolator2(boolean reverse) {
		this.reverse = reverse;
	}
	
	public EaseInterpolator2() {
		this(false);
	}
	
	@Override
	public float getInterpolation(float input) {
		return reverse ? 1.0f - evaluateCurve(1.0f - input) : evaluateCurve(input);
	}

	private float evaluateCurve(float input) {
		return (3.1f * input * input - 6.9f * input + 4.8f) * input;
	}
}
