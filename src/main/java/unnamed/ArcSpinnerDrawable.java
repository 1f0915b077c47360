/*
 * Draws an animated loading spinner: a light full circle with a colored arc on top whose head and
 * tail chase each other while the whole arc rotates. Each draw reads the clock once into
 * currentTime, then getRotation and updateArc both derive their angles from the time elapsed since
 * the first frame. While running is true, each draw calls invalidateSelf, so the host keeps
 * requesting frames. startTime is set only on the first draw and never reset, so stopping and
 * restarting resumes the same timeline.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class ArcSpinnerDrawable extends Drawable {
    // The time when we started animating (-1 until the first frame)
    private long startTime = -1;

    /**
     * Set at the start of every draw, so that the rotation and the arc angles in one frame come
     * from the same instant.
     */
    private long currentTime;

    // The spinner paint
    private Paint paint;

    // Whether we keep redrawing
    private boolean running;

    // Various allocated values to reuse on each frame
    private float radius;
    private float strokeWidth;
    private RectF arcBounds = new RectF();

    private int backColor = 0xFFEFEFEF;
    private int frontColor = 0xFF00AEFF;
    /**
     * Reused for each frame: x is the head angle and y the tail angle, in degrees, before the -90
     * shift applied when drawing.
     */
    private Point arcAngles = new Point();

    // Size of the spinner
    private int size;

    private Interpolator growInterpolator;
    private Interpolator shrinkInterpolator;

    /**
     * Moves the head forward and the tail back by this many degrees; at elapsed 0 the head is at 1
     * and the tail at -1.
     */
    private int angleOffset = 0;

    public ArcSpinnerDrawable(Context context, int size) {
        this.size = size;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLUE);

        // Integer division, because size is an int: size 100 gives a radius of 40 and a stroke of
        // 4, and size 7 gives a radius of 2.
        radius = (2 * size) / 5;
        strokeWidth = radius/10;
        paint.setStrokeWidth(strokeWidth);

        this.angleOffset = 1;
        growInterpolator = new AccelerateInterpolator(1.25f);
        shrinkInterpolator = new DecelerateInterpolator(1.25f);
    }

    public ArcSpinnerDrawable(Context context) {
        // Default size is 40 dp converted to pixels, for example 120 px at density 3.
        this(context, (int) (context.getResources().getDisplayMetrics().density*40));
    }



    @Override
    public void draw(Canvas canvas) {
        currentTime = System.currentTimeMillis();

        if (startTime < 0) {
            // Start animating
            startTime = currentTime;
        }

        // Get the current bounds
        Rect bounds = getBounds();
        float centerX = bounds.exactCenterX();
        float centerY = bounds.exactCenterY();
        // The arc's square is centered in the bounds and is sized only by radius, not by the
        // bounds.
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        paint.setColor(backColor);
        canvas.drawCircle(centerX, centerY, radius, paint);


        // Rotate the drawing with the elapsed time
        canvas.save();
        // Rotation is applied around the arc center and undone by restore, so the back circle
        // drawn earlier stays unrotated.
        canvas.rotate(getRotation(), arcBounds.centerX(), arcBounds.centerY());

        // Draw the front arc
        paint.setColor(frontColor);
        updateArc();

        // The -90 makes angle 0 point straight up. The sweep is tail minus head: at 500 ms the
        // head is 181 and the tail is 30, giving a sweep of -151.
        canvas.drawArc(arcBounds, arcAngles.x - 90, arcAngles.y - arcAngles.x, false, paint);

        canvas.restore();

        // Setting running to true does not schedule a frame by itself; the loop continues only
        // once some draw happens.
        if (running) {
            invalidateSelf();
        }
    }

    private void updateArc() {
        // The arc cycle is 1250 ms. The head moves during the first 1000 ms and the tail during
        // the last 1000, so the tail lags 250 ms behind the head.
        float diff = (currentTime - startTime) % 1250.0f;

        // The arc's head
        float timeArcStart = Math.min(diff / 1000.0f, 1.0f);
        // At 500 ms, p is 0.5, which eases to 0.5, so the head sits at 180 + 1 = 181 degrees.
        arcAngles.x = (int) (easeProgress(timeArcStart) * 360) + angleOffset;

        // The arc's tail
        float timeArcEnd = Math.max((diff - 250.0f) / 1000.0f, 0);
        // At 500 ms, p is 0.25. The accelerate curve (t^2.5) gives 0.5^2.5 / 2 ≈ 0.088, which
        // becomes 31 degrees, minus 1 = 30.
        arcAngles.y = (int) (easeProgress(timeArcEnd) * 360) - angleOffset;
    }

    /**
     * Splits progress at 0.5: the first half accelerates into 0 to 0.5 and the second half
     * decelerates into 0.5 to 1, so the motion is fastest around the midpoint.
     */
    private float easeProgress(float p) {
        if (p <= 0.5f) {
            return growInterpolator.getInterpolation(p*2)/2;
        } else {
            return shrinkInterpolator.getInterpolation(2*(p - 0.5f))/2 + 0.5f;
        }
    }

    private int getRotation() {
        // One full turn every 2500 ms; for example, 625 ms elapsed gives 90 degrees.
        return (int) (((currentTime - startTime) % 2500.0f / 2500.0f) * 360);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * The argument is a fraction of the radius: 0.1 restores the constructor's default, and 0.25
     * with a radius of 40 gives a stroke of 10.
     */
    public void setStrokeWidth(float percentRadius) {
        strokeWidth = radius*percentRadius;
        paint.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

}
