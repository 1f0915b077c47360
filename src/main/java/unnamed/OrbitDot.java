/*
 * A small view that draws one filled circle in its color, using the configured circle radius. Each
 * call to update() moves it along an elliptical orbit around its parent's center. Other classes in
 * the package set the orbit's radius, angle, step and vertical offset through the protected
 * fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.norbelor.launcher.features.boostplus.RandomCircleWalkView;

public class OrbitDot extends View {
    protected double angleStep;
    protected double posX;
    protected double posY;
    protected double angle;
    protected double centerX;
    protected double centerY;
    protected double radius;
    protected float offsetY;
    protected float bounce;
    protected float bounceStep;
    protected RelativeLayout parent;
    final RandomCircleWalkView walkView;
    int color = -65536;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OrbitDot(RandomCircleWalkView view, Context context) {
        super(context);
        walkView = view;
        bounce = 0.0f;
        // The step is 0.07 dp converted to pixels, so the bounce moves at the same physical speed
        // on screens of any density.
        bounceStep = 0.07f * getContext().getResources().getDisplayMetrics().density;
        parent = view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f, ThemeResources.dipToPixels(getContext(), RandomCircleWalkView.getCircleRadius()), mPaint);
    }

    /**
     * Moves the dot along a flattened orbit around the parent's center and advances its angle.
     */
    public void update() {
        // Half the parent's size gives the orbit center. It is recomputed on each call, so the
        // orbit follows size changes.
        float width = (float) (parent.getWidth() / 2);
        float height = (float) (parent.getHeight() / 2);
        angle %= 360.0d;
        double dx = radius * Math.sin(Math.toRadians(angle));
        // The vertical swing is a quarter of the radius, which flattens the orbit into an ellipse.
        // With a 40 px radius at angle 0, dy is 10 px plus offsetY, and posX is 6 px left of
        // center.
        double dy = radius * Math.cos(Math.toRadians(angle)) * 0.25d + offsetY;
        posX = dx - radius * 0.15000000596046448d + width;
        posY = height + dy;
        // setX and setY position the top-left corner, so half the view's size is subtracted to put
        // the view's center at posX, posY.
        setX((float) (posX - ((double) (getWidth() / 2))));
        setY((float) (posY - ((double) (getHeight() / 2))));
        bounce += bounceStep;
        // Reversing the step keeps bounce moving back and forth between 0 and about 1.1 dp.
        if (bounce > ThemeResources.dipToPixels(getContext(), 1.1f) || bounce < 0.0f) {
            bounceStep = -bounceStep;
        }
        angle += angleStep;
    }
}
