package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A small dot in its bounds (at the left or right edge, vertically centred); update can pop it in
 * with a short scale animation.
 */
public class RedDotDrawable extends BaseDrawable {

    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean onLeft;
    private float scale = 1f;

    public RedDotDrawable(float radius, int color) {
        this.radius = radius;
        paint.setColor(color);
    }

    public void update(boolean animate, boolean onLeft) {
        this.onLeft = onLeft;
        if (animate) {
            ValueAnimator a = ValueAnimator.ofFloat(0f, 1.3f, 1f);
            a.setDuration(300);
            a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scale = (Float) animation.getAnimatedValue();
                    invalidateSelf();
                }
            });
            a.start();
        } else {
            scale = 1f;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = onLeft ? b.left + radius : b.right - radius;
        canvas.drawCircle(cx, b.exactCenterY(), radius * scale, paint);
    }
}
