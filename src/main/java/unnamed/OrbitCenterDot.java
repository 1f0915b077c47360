/*
 * Center dot of the walk view. It draws a circle using the walk view's shared Paint and linear
 * gradient. Its orbit is narrowed horizontally instead of vertically, and it turns the opposite
 * way from the outer dots.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.norbelor.launcher.features.boostplus.RandomCircleWalkView;

public class OrbitCenterDot extends OrbitDot {
    final RandomCircleWalkView owner;

    public OrbitCenterDot(RandomCircleWalkView view, Context context) {
        super(view, context);
        owner = view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RandomCircleWalkView.getPaint(owner).setStyle(Paint.Style.FILL);
        RandomCircleWalkView.getPaint(owner).setShader(RandomCircleWalkView.getLinearGradient(owner));
        canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), ThemeResources.dipToPixels(getContext(), RandomCircleWalkView.getCircleRadius()), RandomCircleWalkView.getPaint(owner));
        // The shader is cleared because the Paint is shared with the walk view's other drawing.
        RandomCircleWalkView.getPaint(owner).setShader(null);
    }

    /**
     * Like the outer dots, but flattened horizontally and moving in the opposite direction.
     */
    @Override
    public void update() {
        float width = (float) (parent.getWidth() / 2);
        float height = (float) (parent.getHeight() / 2);
        // Java's % keeps the sign, so a decreasing angle stays above -360 rather than wrapping to
        // a positive value.
        angle %= 360.0d;
        double dx = radius * Math.sin(Math.toRadians(angle));
        double dy = radius * Math.cos(Math.toRadians(angle)) + offsetY;
        // The horizontal swing is a quarter of the radius. With a 30 px radius at angle 90, posX =
        // 7.5 − 4.5 + half width, which is 3 px right of center.
        posX = dx * 0.25d - radius * 0.15000000596046448d + width;
        posY = height + dy;
        setX((float) (posX - ((double) (getWidth() / 2))));
        setY((float) (posY - ((double) (getHeight() / 2))));
        bounce += bounceStep;
        if (bounce > ThemeResources.dipToPixels(getContext(), 1.1f) || bounce < 0.0f) {
            bounceStep = -bounceStep;
        }
        // Subtracting the step turns this dot the opposite way from OrbitDot, which adds it.
        angle -= angleStep;
    }
}
