/*
 * Maps each cycle to a scale that starts at 1, dips to 0.9, rises to 1.1 and returns to 1.
 */
package unnamed;

import android.view.animation.Interpolator;

class PulseInterpolator implements Interpolator {
	final CellView cell;

	PulseInterpolator(CellView cell) {
		this.cell = cell;
	}

	@Override
	public float getInterpolation(float input) {
		return (float) (1.0 - Math.sin(Math.PI * 2 * input) * 0.1f);
	}
}
