/*
 * Draws the progress ring as a clockwise arc with rounded caps that ends at the top of the bounds
 * and grows backward as progress rises. Once progress reaches 1 it draws a full circle instead.
 * The radius comes from the shorter side less the ring inset, centred on the stroke.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.norbelor.launcher.App;

public class ProgressArcShape extends Shape {
	
	/**
	 * Copy of progress kept by setProgress; drawSelf reads it.
	 */
	protected float progress2 = 0f;
	protected float offsetAngle = 10f;
	protected float ringInset = 21f;
	
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int color = Color.WHITE;

	@Override
	protected void onBoundsChanged(RectF bounds) {
	}

	@Override
	protected void drawSelf(Canvas canvas) {
		float angle = 360f * progress2;
		
		if (angle > 0) {
			// Android angles run clockwise from three o'clock, so the arc ends at 270, the top;
			// progress 0.25 gives start 180 and sweep 90.
			float start = 270f - angle;
			float sweep = angle;
			// Set on each draw, so the radii below use 4dp rather than the 21 default.
			ringInset = 4f;

			float ringStrokeWidth = ThemeResources.dipToPixels(App.getInstance(), 3f);
			
			if (progress2 < 1f)
				drawArc(canvas, start, sweep, 
						color, 
						ringStrokeWidth, 
						ThemeResources.dipToPixels(App.getInstance(), 1.5f));
			else {
				final Paint p = paint;
		        p.setStyle(Paint.Style.STROKE);
		        p.setStrokeWidth(ringStrokeWidth);
		        p.setStrokeCap(Paint.Cap.BUTT);
		        p.setColor(color);
				float outterRadius = Math.min(getBounds().width(), getBounds().height()) / 2 - ThemeResources.dipToPixels(App.getInstance(), ringInset);
		        // (r + r + stroke) / 2 puts the circle at r + stroke/2; shorter side 100 px, inset
		        // 4 px and stroke 3 px give r 46 and radius 47.5.
		        float strokeDiameter = outterRadius + (outterRadius + ringStrokeWidth);
		        float targetDiameter = strokeDiameter / 2;
		        canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), targetDiameter, p);
			}
		}
	}
	
	protected void drawArc(Canvas canvas, float startAngle, float sweepAngle, 
			int color, float strokeWidth, float capLength) {
		
		// Trims offsetAngle off the start so the end stays fixed; start 180 and sweep 90 become
		// 190 and 80.
		startAngle += offsetAngle;
		sweepAngle -= offsetAngle;

        canvas.save();
        final float centerX = getBounds().centerX();
        final float centerY = getBounds().centerY();
        // After rotating, the arc runs from angle 0 to the sweep in the rotated frame.
        canvas.rotate(startAngle, centerX, centerY);

        final Paint paint = this.paint;
		float outterRadius = Math.min(getBounds().width(), getBounds().height()) / 2 - ThemeResources.dipToPixels(App.getInstance(), ringInset);
        float strokeDiameter = outterRadius + (outterRadius + strokeWidth);
        float targetRadius = strokeDiameter / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(color);
        final RectF oval = new RectF(centerX - targetRadius, centerY - targetRadius, 
        		centerX + targetRadius, centerY + targetRadius);
        canvas.drawArc(oval, 0, sweepAngle, false, paint);

        // Rounded caps at both ends of the arc
        canvas.save();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        Path maskPath = new Path();
        // Cap shape: as wide as the stroke and capLength tall, with only the top two corners
        // rounded.
        maskPath.addRoundRect(new RectF(0, 0, strokeWidth, capLength), new float[]{capLength, capLength, capLength, capLength, 0, 0, 0, 0}, Path.Direction.CW);
        
        // Places the first cap on the arc's start point, extending before it; the next line undoes
        // this move.
        canvas.translate((float) Math.cos(Math.toRadians(0)) * targetRadius + centerX - strokeWidth / 2, (float) Math.sin(Math.toRadians(0)) * targetRadius + centerY - capLength);
        canvas.drawPath(maskPath, paint);
        canvas.translate(-((float) Math.cos(Math.toRadians(0)) * targetRadius + centerX - strokeWidth / 2), -((float) Math.sin(Math.toRadians(0)) * targetRadius + centerY - capLength));
        
        canvas.translate((float) Math.cos(Math.toRadians(sweepAngle)) * targetRadius + centerX - strokeWidth / 2, (float) Math.sin(Math.toRadians(sweepAngle)) * targetRadius + centerY - capLength);
        // Turns the second cap about its base so its rounded end points past the arc's end along
        // the direction of travel.
        canvas.rotate(180 + sweepAngle, strokeWidth / 2, capLength);
        canvas.drawPath(maskPath, paint);
        canvas.restore();
        
        canvas.restore();
	}

	@Override
	public void setProgress(float progress2) {
		super.setProgress(progress2);

		this.progress2 = progress2;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
