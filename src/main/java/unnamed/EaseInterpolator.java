/*
 * Maps animation progress through a cubic that runs from 0 at the start to 1 at the end and
 * overshoots mid-way (0.5 gives 1.1). Reverse mode uses 1 - f(1 - t), which keeps both endpoints.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * Ease curve interpolator; in reverse mode the curve is mirrored.
 */
class EaseInterpolator implements Interpolator {
    private boolean reverse = false;

	public EaseInterpolator(boolean reverse) {
        this.reverse = reverse;
    }

    public EaseInterpolator() {
        this(false);
    }

	@Override
	public float getInterpolation(float input) {
        return !reverse ? easeCurve(input) : 1 - easeCurve(1 - input);
    }

    private float easeCurve(float input) {
		return (4.6f * input * input - 9.3f * input + 5.7f) * input;
	}
}
