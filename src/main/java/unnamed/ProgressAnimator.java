package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;

/**
 * Runs a progress value between 0 and 1 over a duration, towards 1 (start(true)) or back to 0
 * (start(false)) from wherever it is, telling its listener each step.
 */
public class ProgressAnimator {

    /** Steps of a ProgressAnimator: inter is the new progress, last the one before. */
    public interface Listener {
        void onProgressUpdate(float inter, float last);

        void onProgressStart();

        void onProgressEnd();

        void onProgressCancel();
    }

    private final Listener listener;
    private final int duration;
    private float progress;
    private ValueAnimator animator;

    public ProgressAnimator(Context context, boolean atEnd, int duration, Listener listener) {
        this.duration = duration;
        this.listener = listener;
        this.progress = atEnd ? 1f : 0f;
    }

    public float getProgress() {
        return progress;
    }

    public void start(boolean forward) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        float target = forward ? 1f : 0f;
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration((long) (duration * Math.abs(target - progress)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float last = progress;
                progress = (Float) a.getAnimatedValue();
                listener.onProgressUpdate(progress, last);
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(android.animation.Animator a) {
                listener.onProgressStart();
            }

            @Override
            public void onAnimationCancel(android.animation.Animator a) {
                cancelled = true;
                listener.onProgressCancel();
            }

            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                if (!cancelled) {
                    listener.onProgressEnd();
                }
            }
        });
        animator.start();
    }
}
