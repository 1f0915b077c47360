package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/** Animates a value between numbers over time, handing on to android.animation.ValueAnimator. */
public class TweenAnimator extends TweenEvent {

    final ValueAnimator animator;
    private final List<AnimatorUpdateCallback> updateCallbacks = new ArrayList<AnimatorUpdateCallback>();

    protected TweenAnimator(ValueAnimator animator) {
        this.animator = animator;
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                dispatchStart();
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                dispatchEnd();
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                dispatchCancel();
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                dispatchRepeat();
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (AnimatorUpdateCallback cb : new ArrayList<AnimatorUpdateCallback>(updateCallbacks)) {
                    cb.onAnimationUpdate(TweenAnimator.this);
                    cb.onUpdate(TweenAnimator.this);
                }
            }
        });
    }

    public static TweenAnimator ofFloat(float... values) {
        return new TweenAnimator(ValueAnimator.ofFloat(values));
    }

    public static TweenAnimator ofInt(int... values) {
        return new TweenAnimator(ValueAnimator.ofInt(values));
    }

    public void addUpdateListener(AnimatorUpdateCallback callback) {
        updateCallbacks.add(callback);
    }

    public void addUpdateCallback(AnimatorUpdateCallback callback) {
        addUpdateListener(callback);
    }

    public Object getAnimatedValue() {
        return animator.getAnimatedValue();
    }

    /** The current value as a float. */
    public float getValue() {
        return ((Number) animator.getAnimatedValue()).floatValue();
    }

    public float getAnimatedFraction() {
        return animator.getAnimatedFraction();
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public TweenAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }

    @Override
    public void setStartDelay(long delay) {
        animator.setStartDelay(delay);
    }

    @Override
    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }
}
