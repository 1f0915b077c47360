/*
 * Draws a horizontal bar whose filled width is the progress fraction, painted with a left-to-right
 * gradient over a background color and clipped to a rounded rectangle. Progress can be set at
 * once, tweened over a second, or advanced step by step: each step target is tweened, then the bar
 * creeps on by half a step while it waits for the next one. Every path stores the value through
 * applyProgress, which also reports it to the optional listener, and then invalidates so that
 * onDraw repaints.
 */
package com.norbelor.launcher.features.functional.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AnimatorCallbackAdapter;
import unnamed.AnimatorUpdateCallback;
import unnamed.DensityUtils;
import unnamed.DrawingCacheHelper;
import unnamed.FloatCallback;
import unnamed.ThemeResources;
import unnamed.TweenAnimator;
import unnamed.TweenEvent;

public class HorizontalProgressBarView extends View {

    private LinearGradient gradient;
    private FloatCallback processChangeListener;
    /**
     * Fraction of the width that is filled; the setters keep it between 0 and 1.
     */
    float progress = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix scaleMatrix = new Matrix();
    private Path clipPath = new Path();
    private RectF bounds = new RectF();
    private int backgroundColor = 0x11000000;
    private float radius = 2;
    private int gradientStartColor = 0xddffffff;
    private int gradientEndColor = 0xffffffff;

    /**
     * Latest step animator or its creeping follow-up, kept so that the next step can cancel it.
     */
    TweenAnimator progressAnimator = null;
    int stepCount = 0;

    /**
     * Shared by the step tween and the creep tween, so either one updates the same progress field
     * and triggers a redraw.
     */
    AnimatorUpdateCallback stepUpdateListener = new AnimatorUpdateCallback() {
        @Override
        public void onUpdate(TweenAnimator animator) {
            Float value = (Float) animator.getAnimatedValue();
            applyProgress(value);
            invalidate();
        }
    };

    public HorizontalProgressBarView(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DrawingCacheHelper.setLayerType(this, 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The gradient spans the full width at mid-height, so a partial fill shows only the colors
        // of its own x range rather than a squeezed copy of the whole gradient; colors passed to
        // setGradient take effect at the next size change.
        gradient = new LinearGradient(0, h / 2, w, h / 2, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.top = 0;
        bounds.left = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();

        if (radius > 0) {
            clipPath.reset();
            // The radius goes through ThemeResources.dipToPixels on every draw, and a radius of 0
            // or less skips clipping entirely.
            clipPath.addRoundRect(bounds, ThemeResources.dipToPixels(getContext(), radius), ThemeResources.dipToPixels(getContext(), radius), Path.Direction.CCW);
            canvas.clipPath(clipPath);
        }

        canvas.drawColor(backgroundColor);

        scaleMatrix.setScale(1, progress);
        paint.setShader(gradient);
        // With a width of 200 and progress 0.25, the filled rectangle spans x 0 to 50.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }

    public void setOnProcessChange(FloatCallback l) {
        processChangeListener = l;
    }

    public void setProgress(float progress) {
        // Clamping comes before the comparison, so setting 1.5 while the bar is already at 1
        // neither notifies the listener nor redraws.
        progress = DensityUtils.clamp(progress, 0, 1);
        if (progress != this.progress) {
            applyProgress(progress);
            invalidate();
        }
    }

    final void applyProgress(float progress) {
        this.progress = progress;
        if (processChangeListener != null) {
            processChangeListener.onValueChanged(progress);
        }
    }

    public void setProgressSmooth(final float progress) {
        TweenAnimator anim = TweenAnimator
                .ofFloat(this.progress, DensityUtils.clamp(progress, 0, 1)).setDuration(1000);
        anim.addUpdateCallback(new AnimatorUpdateCallback() {
            @Override
            public void onUpdate(TweenAnimator animator) {
                Float value = (Float) animator.getAnimatedValue();
                applyProgress(value);
                invalidate();
            }
        });
        anim.start();
        invalidate();
    }

    public void setStepCount(int stepCount){
        this.stepCount = stepCount;
    }

    public void setProgressStepSmooth(float progress) {
        // Steps never move the bar backward: a target below the current progress is raised to the
        // current progress.
        if (progress < this.progress) {
            progress = this.progress;
        }
        progress = DensityUtils.clamp(progress, 0, 1);
        // progressAnimator may hold either the previous step tween or its creep, so whichever is
        // running is stopped before the new tween starts from the current value.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        TweenAnimator anim = progressAnimator = TweenAnimator
                .ofFloat(this.progress, progress).setDuration(progress < 1 ? 2000 : 500);
        anim.addUpdateCallback(stepUpdateListener);
        anim.addListener(new AnimatorCallbackAdapter() {
            @Override
            public void onAnimationEnd(TweenEvent event) {
                // Keep creeping forward by half a step until the next step arrives
                if (HorizontalProgressBarView.this.progress != 1) {
                    progressAnimator = TweenAnimator.ofFloat(HorizontalProgressBarView.this.progress,
                            Math.min(HorizontalProgressBarView.this.progress + 0.5f / stepCount, 1));
                    progressAnimator.setDuration(4000);
                    progressAnimator.addUpdateCallback(stepUpdateListener);
                    progressAnimator.start();
                }
            }
        });
        anim.start();
        invalidate();
    }

    public void setProgressBackground(int color) {
        backgroundColor = color;
    }

    public void setRadius(float radius){ this.radius = radius; }

    public void setGradient(int startColor, int endColor) {
        gradientStartColor = startColor;
        gradientEndColor = endColor;
    }
}
