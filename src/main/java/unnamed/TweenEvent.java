package unnamed;

/** A value animation under the name some listeners know it by; TweenAnimator is the one there is. */
public abstract class TweenEvent extends BaseAnimator {
}
