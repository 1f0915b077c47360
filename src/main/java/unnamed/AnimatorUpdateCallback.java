package unnamed;

/** Each frame of a TweenAnimator; a callback implements onAnimationUpdate or onUpdate. */
public interface AnimatorUpdateCallback {

    default void onAnimationUpdate(TweenAnimator animator) {
    }

    default void onUpdate(TweenAnimator animator) {
    }
}
