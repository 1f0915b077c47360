package unnamed;

import android.animation.TimeInterpolator;

/**
 * Root of the project's property-animation classes (Animation, AnimationBase, Animator,
 * BaseAnimator, TweenEvent, TweenAnimator, PropertyAnimation, AnimationSet2 are one hierarchy, each
 * name being what some callers and listeners know it by). The work is done by android.animation.
 */
public abstract class Animation {

    public abstract void start();

    public abstract void cancel();

    public abstract boolean isRunning();

    public abstract Animation setDuration(long duration);

    public abstract long getDuration();

    public abstract void setStartDelay(long delay);

    public abstract void setInterpolator(TimeInterpolator interpolator);

    public abstract void addListener(AnimatorListener listener);

    public abstract void removeListener(AnimatorListener listener);
}
