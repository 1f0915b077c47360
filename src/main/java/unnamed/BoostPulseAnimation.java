/*
 * Scales the cell uniformly around its center by the interpolated time, so the interpolator alone
 * sets the scale on each frame.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class BoostPulseAnimation extends Animation {
	final CellView cell;

	BoostPulseAnimation(CellView cell) {
		this.cell = cell;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final Matrix matrix = t.getMatrix();
		matrix.setScale(interpolatedTime, interpolatedTime, cell.getWidth() / 2.0f, cell.getHeight() / 2.0f);
		t.setTransformationType(Transformation.TYPE_MATRIX);
	}
}
