/*
 * Draws a filled radial-gradient circle that grows from the dot size to half the view's width
 * while fading out over 400 ms. startAnimation() runs a tween from 0 to 1, and each update stores
 * the progress and redraws the view. draw() paints only while the tween is running. It borrows the
 * walk view's shared Paint and gradient and resets them afterwards. When the tween ends, the
 * circle adds itself to the walk view's bubble list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.norbelor.launcher.features.boostplus.RandomCircleWalkView;

public class ExpandingCircle extends View {
    boolean animating = false;
    private Matrix matrix = new Matrix();
    float progress = 0.0f;
    final RandomCircleWalkView walkView;

    public ExpandingCircle(RandomCircleWalkView view, Context context) {
        super(context);
        walkView = view;
    }

    @Override
    public void draw(Canvas canvas) {
        if (animating) {
            RandomCircleWalkView.getPaint(walkView).setStyle(Paint.Style.FILL);
            RandomCircleWalkView.getPaint(walkView).setShader(RandomCircleWalkView.getRadialGradient(walkView));
            // Opacity falls linearly with progress, from 255 at the start to 0 at the end.
            RandomCircleWalkView.getPaint(walkView).setAlpha(DensityUtils.clamp((int) (255.0f * (1.0f - progress)), 0, 255));
            RandomCircleWalkView.getRadialGradient(walkView).getLocalMatrix(matrix);
            float dipToPixels = ThemeResources.dipToPixels(getContext(), RandomCircleWalkView.getCircleRadius());
            // The radius moves linearly from the dot radius to half the width. With a 20 px dot
            // radius in a 200 px wide view, progress 0.5 gives 0.5 × 80 + 20 = 60 px.
            float width = (progress * ((getWidth() / 2) - dipToPixels)) + dipToPixels;
            // setScale replaces the matrix read above. It scales the gradient about the center by
            // the circle's own factor (3× in that example), so the gradient stretches with the
            // circle.
            matrix.setScale(width / dipToPixels, width / dipToPixels, (float) (getWidth() / 2), (float) (getHeight() / 2));
            RandomCircleWalkView.getRadialGradient(walkView).setLocalMatrix(matrix);
            canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), width, RandomCircleWalkView.getPaint(walkView));
            // The Paint is shared with the walk view's other drawing, so its alpha and shader are
            // reset here.
            RandomCircleWalkView.getPaint(walkView).setAlpha(255);
            RandomCircleWalkView.getPaint(walkView).setShader(null);
        }
    }

    public void startAnimation() {
        TweenAnimator valueAnimator = TweenAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.addUpdateListener(new AnimatorUpdateCallback() {
            @Override
            public void onUpdate(TweenAnimator animator) {
                progress = animator.getValue();
                invalidate();
            }
        });
        valueAnimator.addListener(new TweenListenerAdapter() {
            @Override
            public void onAnimationStart(TweenAnimator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(TweenAnimator animation) {
                animating = false;
                // This check stops the view from being added twice when the animation runs more
                // than once.
                if (!RandomCircleWalkView.getBubbles(walkView).contains(ExpandingCircle.this)) {
                    RandomCircleWalkView.getBubbles(walkView).add(ExpandingCircle.this);
                }
            }
        });
        valueAnimator.setDuration(400);
        valueAnimator.start();
    }
}
