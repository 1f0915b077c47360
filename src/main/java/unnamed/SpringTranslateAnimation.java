/*
 * Moves along a PathCurve built from the start point, a scaled velocity term and the end point.
 * Each frame sets the matrix to the curve's point.
 */
package unnamed;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class SpringTranslateAnimation extends TranslateAnimation {

    private final PathCurve spring;
    private final float point[] = new float[2];

    public SpringTranslateAnimation(float fromX, float toX, float fromY, float toY, float velocityX, float velocityY) {
        super(fromX, toX, fromY, toY);

        float vx = velocityX > 0 ? 4 * (float) Math.sqrt(velocityX) : -4 * (float) Math.sqrt(-velocityX);
        float vy = velocityY > 0 ? 4 * (float) Math.sqrt(velocityY) : -4 * (float) Math.sqrt(-velocityY);

        // Velocity is compressed to 4·sqrt(|v|) with its sign kept, then multiplied by 200/1000/2
        // (0.1); for example, 100 gives 40, then 4.
        spring = new PathCurve(fromX, fromY, vx * 200 / 1000 / 2, vy * 200 / 1000 / 2, toX, toY);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        spring.computePoint(interpolatedTime, point);
        // setTranslate replaces the matrix, and super is not called, so the linear from/to
        // translation is not applied.
        t.getMatrix().setTranslate(point[0], point[1]);
    }
}
