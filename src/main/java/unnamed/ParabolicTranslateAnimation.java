/*
 * A TranslateAnimation that adds a parabolic offset on top of the linear from/to translation. The
 * fling velocity is compressed to 4·sqrt(|v|) with its sign kept, and the acceleration is minus
 * twice that. As a result, the extra offset bulges out and returns to zero at the end.
 */
package unnamed;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class ParabolicTranslateAnimation extends TranslateAnimation {

    private final float velocityX, velocityY;
    private final float accelerationX, accelerationY;

    public ParabolicTranslateAnimation(float fromX, float toX, float fromY, float toY, float velocityX, float velocityY) {
        super(fromX, toX, fromY, toY);

        // For example, a velocity of 100 gives 40 and -100 gives -40. A velocity of zero takes the
        // else branch and gives no offset.
        if (velocityX > 0) {
            this.velocityX = 4 * (float) Math.sqrt(velocityX);
        } else {
            this.velocityX = -4 * (float) Math.sqrt(-velocityX);
        }

        if (velocityY > 0) {
            this.velocityY = 4 * (float) Math.sqrt(velocityY);
        } else {
            this.velocityY = -4 * (float) Math.sqrt(-velocityY);
        }

        accelerationX = this.velocityX * -2;
        accelerationY = this.velocityY * -2;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // This works out to v·t·(1−t): it is 0 at both ends and peaks at v/4 at mid-time, for
        // example 10 when v is 40.
        float x = velocityX * interpolatedTime + accelerationX * (interpolatedTime
                * interpolatedTime) / 2;
        float y = velocityY * interpolatedTime + accelerationY * (interpolatedTime
                * interpolatedTime) / 2;
        t.getMatrix().preTranslate(x, y);
    }
}
