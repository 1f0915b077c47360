package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

/** Plays TweenAnimators together or in order, handing on to android.animation.AnimatorSet. */
public class AnimationSet2 extends BaseAnimator {

    final AnimatorSet set = new AnimatorSet();

    public AnimationSet2() {
        set.addListener(new android.animation.AnimatorListenerAdapter() {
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
        });
    }

    /** Orders the animations around the one given to play. */
    public class Builder {
        final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        public Builder with(TweenAnimator anim) {
            builder.with(anim.animator);
            return this;
        }

        public Builder before(TweenAnimator anim) {
            builder.before(anim.animator);
            return this;
        }

        public Builder after(TweenAnimator anim) {
            builder.after(anim.animator);
            return this;
        }
    }

    public Builder play(TweenAnimator anim) {
        return new Builder(set.play(anim.animator));
    }

    @Override
    public void start() {
        set.start();
    }

    @Override
    public void cancel() {
        set.cancel();
    }

    @Override
    public boolean isRunning() {
        return set.isRunning();
    }

    @Override
    public AnimationSet2 setDuration(long duration) {
        set.setDuration(duration);
        return this;
    }

    @Override
    public long getDuration() {
        return set.getDuration();
    }

    @Override
    public void setStartDelay(long delay) {
        set.setStartDelay(delay);
    }

    @Override
    public void setInterpolator(TimeInterpolator interpolator) {
        set.setInterpolator(interpolator);
    }
}
