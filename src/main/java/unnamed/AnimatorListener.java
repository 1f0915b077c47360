package unnamed;

/**
 * Start, end, cancel and repeat of an animation. Each callback exists for every name the
 * animation has; a listener implements the ones it needs.
 */
public interface AnimatorListener {

    default void onAnimationStart(Animation animation) {
    }
    default void onAnimationStart(AnimationBase animation) {
    }
    default void onAnimationStart(Animator animation) {
    }
    default void onAnimationStart(BaseAnimator animation) {
    }
    default void onAnimationStart(TweenEvent animation) {
    }
    default void onAnimationStart(TweenAnimator animation) {
    }

    default void onAnimationEnd(Animation animation) {
    }
    default void onAnimationEnd(AnimationBase animation) {
    }
    default void onAnimationEnd(Animator animation) {
    }
    default void onAnimationEnd(BaseAnimator animation) {
    }
    default void onAnimationEnd(TweenEvent animation) {
    }
    default void onAnimationEnd(TweenAnimator animation) {
    }

    default void onAnimationCancel(Animation animation) {
    }
    default void onAnimationCancel(AnimationBase animation) {
    }
    default void onAnimationCancel(Animator animation) {
    }
    default void onAnimationCancel(BaseAnimator animation) {
    }
    default void onAnimationCancel(TweenEvent animation) {
    }
    default void onAnimationCancel(TweenAnimator animation) {
    }

    default void onAnimationRepeat(Animation animation) {
    }
    default void onAnimationRepeat(AnimationBase animation) {
    }
    default void onAnimationRepeat(Animator animation) {
    }
    default void onAnimationRepeat(BaseAnimator animation) {
    }
    default void onAnimationRepeat(TweenEvent animation) {
    }
    default void onAnimationRepeat(TweenAnimator animation) {
    }
}
