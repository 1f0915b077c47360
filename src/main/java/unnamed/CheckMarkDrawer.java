/*
 * Draws a two-stroke check mark inside a rectangle. layout() must run first to place the start,
 * corner and end points. drawAnimated is called once per frame and lengthens the first stroke,
 * then the second, by speed pixels per call until both reach their points. drawStatic draws the
 * finished mark at once, isFinished reports when the second stroke is complete, and reset restarts
 * the animation without moving the points.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

public class CheckMarkDrawer{

	protected int radius;

	protected float firstLineX = 0;
	protected float firstLineY = 0;
	protected float secondLineX = 0;
	protected float secondLineY = 0;
	/**
	 * Fraction of the padding that sets how far the second stroke reaches past the center.
	 */
	protected float ratio = 0.5f;
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Pixels added to each axis of the growing stroke on every drawAnimated call.
	 */
	protected int speed = 3;

	protected PointF startPoint;
	protected PointF cornerPoint;
	protected PointF endPoint;

	public CheckMarkDrawer(){
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(10);
		startPoint = new PointF();
		cornerPoint = new PointF();
		endPoint = new PointF();
	}

	public void setStrokeWidth(float width){
		paint.setStrokeWidth(width);
	}

	public void setColor(int color) {
		paint.setColor(color);
	}
	/**
	 * Example with 100x100 bounds centered at (50,50): radius 50, padding 35, xp 60, yp 50. That
	 * gives start (25,50), corner (42.5,67.5) and end (77.5,32.5).
	 */
	public void layout(Rect bounds){
		radius = Math.min(bounds.width(), bounds.height()) / 2;
		float xPadding = radius * 0.7f;
		float yPadding = radius * 0.7f;
		final float xp = (bounds.centerX() + (xPadding - radius * 0.5f));
		final float yp = bounds.centerY();
		// 起始点
		startPoint.x = xp - xPadding;
		startPoint.y = yp;

		// 中间点
		cornerPoint.x = xp - xPadding * 0.5f;
		cornerPoint.y = yp + yPadding * 0.5f;

		// 结束点
		endPoint.x = xp + ratio * xPadding;
		endPoint.y = yp - ratio * yPadding;

	}

	/**
	 * Takes effect only at the next layout call, because endPoint is computed there.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public void drawAnimated(Canvas canvas){
		// Grows the first stroke diagonally, then clamps each axis to the corner. In the layout
		// example both deltas are 17.5, so at speed 3 the stroke reaches the corner on the sixth
		// call (18 clamped to 17.5).
		if (firstLineX < cornerPoint.x - startPoint.x) {
			firstLineX += speed;
			firstLineY += speed;
		}
		if (firstLineX > cornerPoint.x - startPoint.x) {
			firstLineX = cornerPoint.x - startPoint.x;
		}
		if (firstLineY > cornerPoint.y - startPoint.y) {
			firstLineY = cornerPoint.y - startPoint.y;
		}
		canvas.drawLine(startPoint.x, startPoint.y, startPoint.x + firstLineX, startPoint.y + firstLineY, paint);
		// The clamp above makes this equality exact, so the second stroke starts only after the
		// first is complete. In the example its deltas are 35 and 35, which takes 12 more calls.
		if (firstLineX == cornerPoint.x - startPoint.x) {
			if (secondLineX < endPoint.x - cornerPoint.x) {
				secondLineX += speed;
				secondLineY += speed;
			}
			if (secondLineX > endPoint.x - cornerPoint.x) {
				secondLineX = endPoint.x - cornerPoint.x;
			}
			if (secondLineY > cornerPoint.y - endPoint.y) {
				secondLineY = cornerPoint.y - endPoint.y;
			}
			// Starts the second stroke left of the corner by the stroke width times a constant
			// factor, so its start overlaps the end of the first stroke.
			canvas.drawLine(cornerPoint.x - paint.getStrokeWidth() * (float) Math.acos(Math.toRadians(45)),
					cornerPoint.y, cornerPoint.x + secondLineX, cornerPoint.y - secondLineY, paint);
		}
	}

	public void drawStatic(Canvas canvas) {
		canvas.drawLine(startPoint.x, startPoint.y, cornerPoint.x, cornerPoint.y, paint);
		canvas.drawLine(cornerPoint.x - paint.getStrokeWidth() * (float) Math.acos(Math.toRadians(45)),
				cornerPoint.y, endPoint.x, endPoint.y, paint);
	}

	/**
	 * Stays false until the second stroke reaches its full horizontal length.
	 */
	public boolean isFinished(){
		return secondLineX >= endPoint.x - cornerPoint.x;
	}

	/**
	 * Clears only the stroke progress; the points from layout are kept.
	 */
	public void reset(){
		firstLineX = 0;
		firstLineY = 0;
		secondLineX = 0;
		secondLineY = 0;
	}

}
