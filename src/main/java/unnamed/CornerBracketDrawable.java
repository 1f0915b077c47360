/*
 * Dims everything outside a target view's hit rectangle and draws white L-shaped brackets at its
 * four corners. The four paths are built once around a local origin at their corner point. draw
 * then moves the canvas to each corner in turn and back again. Nothing is drawn when the target is
 * null or not VISIBLE.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

public class CornerBracketDrawable extends BaseDrawable {
	Rect hitRect = new Rect();

	int color = 0x80000000;
	View target;
	Paint paint = new Paint();

	int strokeWidth = 3;
	int cornerLength = 40;
	Path topLeftPath;
	Path topRightPath;
	Path bottomLeftPath;
	Path bottomRightPath;

	public CornerBracketDrawable(View target) {
		this.target = target;
		strokeWidth = ThemeResources.dipToPixels(target.getContext(), 1.0f);

		cornerLength = ThemeResources.dipToPixels(target.getContext(), 13.0f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.WHITE);

		paint.setStrokeJoin(Paint.Join.MITER);
		paint.setStrokeCap(Paint.Cap.SQUARE);

		// Each path starts cornerLength out along the horizontal arm, runs to the origin, then
		// along the vertical arm. The signs point both arms inward from their corner; for example,
		// the top-right arms run left and down.
		topLeftPath = new Path();
		topLeftPath.moveTo(cornerLength, 0);
		topLeftPath.lineTo(0, 0);
		topLeftPath.lineTo(0, cornerLength);

		topRightPath = new Path();
		topRightPath.moveTo(-cornerLength, 0);
		topRightPath.lineTo(0, 0);
		topRightPath.lineTo(0, cornerLength);

		bottomLeftPath = new Path();
		bottomLeftPath.moveTo(cornerLength, 0);
		bottomLeftPath.lineTo(0, 0);
		bottomLeftPath.lineTo(0, -cornerLength);

		bottomRightPath = new Path();
		bottomRightPath.moveTo(-cornerLength, 0);
		bottomRightPath.lineTo(0, 0);
		bottomRightPath.lineTo(0, -cornerLength);
	}

	@Override
	public void draw(Canvas canvas) {
		if (target == null || target.getVisibility() != View.VISIBLE) {
			return;
		}
		target.getHitRect(hitRect);
		canvas.save();
		// The DIFFERENCE clip excludes the hit rect, so drawColor shades only the area outside the
		// target. restore drops the clip before the brackets are drawn.
		canvas.clipRect(hitRect, Region.Op.DIFFERENCE);
		canvas.drawColor(color);
		canvas.restore();

		// Each corner is pushed out by half the stroke so the line sits outside the rect. A 3px
		// stroke gives an offset of 1; a 1px stroke gives 0, which is raised to 1.
		int offset = Math.max(strokeWidth / 2, 1);
		float x = hitRect.left - offset;
		float y = hitRect.top - offset;
		canvas.translate(x, y);
		canvas.drawPath(topLeftPath, paint);
		canvas.translate(-x, -y);

		x = hitRect.right + offset;
		y = hitRect.top - offset;
		canvas.translate(x, y);
		canvas.drawPath(topRightPath, paint);
		canvas.translate(-x, -y);

		x = hitRect.left - offset;
		y = hitRect.bottom + offset;
		canvas.translate(x, y);
		canvas.drawPath(bottomLeftPath, paint);
		canvas.translate(-x, -y);

		x = hitRect.right + offset;
		y = hitRect.bottom + offset;
		canvas.translate(x, y);
		canvas.drawPath(bottomRightPath, paint);
		canvas.translate(-x, -y);

	}

}
