/*
 * Drawable that fills its bounds with a rounded rectangle of 1.6 dp corner radius. setColorFilter
 * sets the fill color directly, ignoring the mode, and redraws only when the color changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

class RoundedFillDrawable extends BaseDrawable {
	Paint paint;
	RectF bounds;
	float radius;

	public RoundedFillDrawable(Context context) {
		radius = DimenUtils.dipToPixels(context, 1.6f);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		bounds = new RectF();
	}

	@Override
	public void draw(Canvas canvas) {
		// Bounds are copied on each draw, so resizing is followed.
		bounds.set(getBounds());
		canvas.drawRoundRect(bounds, radius, radius, paint);
	}

	@Override
	public void setColorFilter(int color, PorterDuff.Mode mode) {
		if (color != paint.getColor()) {
			paint.setColor(color);
			invalidateSelf();
		}
	}
}
