/*
 * Draws a wrapped drawable rotated by 75° (or -75°) at a point on the ring between innerSize and
 * outerSize. The anchor is measured from the bottom-left corner of the bounds when clockwise, or
 * the bottom-right corner otherwise. The intrinsic size is outerSize wide and half as tall.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;

public class RotatedDrawable extends Drawable {

	private Drawable drawable;
	private float angle;
	private boolean clockwise;
	private int outerSize;
	private int innerSize;

	public RotatedDrawable(Drawable drawable, int innerSize, int outerSize,
			boolean clockwise) {
		this.drawable = drawable;
		// The wrapped drawable is pinned to its intrinsic size at the origin, so the later
		// translate alone positions it.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		this.outerSize = outerSize;
		this.innerSize = innerSize;
		this.clockwise = clockwise;
		angle = clockwise ? 75 : -75;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.setDrawFilter(DrawPaints.antiAliasFilter);

		Rect bound = getBounds();

		// Middle of the ring; for inner 100 and outer 200 it is 150.
		float radius = (innerSize + outerSize) / 2f;

		// 0.2617994 rad = 15 degrees
		final float cX, cY;
		if (clockwise) {
			// The anchor lies 15° up the mid circle from the corner. For radius 150 that is about
			// 144.9 in from the side and 38.8 up from the bottom.
			cX = bound.left
					+ FloatMath.cos(0.2617994F)
					* radius;
		} else {
			cX = bound.right
					- FloatMath.cos(0.2617994F)
					* radius;
		}
		cY = bound.bottom
				- FloatMath.sin(0.2617994F) * radius;

		// Half the ring thickness left over after the drawable's height, so the drawable is
		// centred across the ring.
		float padding = (outerSize - innerSize - drawable.getIntrinsicHeight()) / 2f;

		// save and restore confine the rotation and translation to this drawable, and the draw
		// filter is cleared afterwards.
		canvas.save();
		canvas.rotate(angle, cX, cY);
		canvas.translate(cX - drawable.getIntrinsicWidth() / 2f, cY
				- (outerSize - radius - padding));
		drawable.draw(canvas);
		canvas.restore();
		canvas.setDrawFilter(null);
	}

	@Override
	public void setAlpha(int alpha) {
		drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getIntrinsicWidth() {
		return outerSize;
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) (outerSize / 2f);
	}
}
