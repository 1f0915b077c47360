/*
 * Fills a circle in a solid color whose radius is the bounds' shorter side, centered on the corner
 * chosen by the corner code, so a width×height area shows a quarter of it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class QuarterCircleDrawable extends Drawable {

	private int corner;

	private Paint paint;

	public QuarterCircleDrawable(int corner, int color) {
		this.corner = corner;
		paint = new Paint();
		paint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		int width = getBounds().width();
		int height = getBounds().height();
		int radius = Math.min(width, height);
		int cx = 0;
		int cy = 0;
		// Codes 1 to 4 are the top-left, top-right, bottom-left and bottom-right corners. Any
		// other value keeps (0, 0), like 1. The coordinates are relative to 0, not to bounds.left
		// or bounds.top.
		switch (corner) {
		case 1:
			cx = 0;
			cy = 0;
			break;
		case 2:
			cx = width;
			cy = 0;
			break;
		case 3:
			cx = 0;
			cy = height;
			break;
		case 4:
			cx = width;
			cy = height;
			break;
		default:
			break;
		}
		canvas.drawCircle(cx, cy, radius, paint);
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
}
