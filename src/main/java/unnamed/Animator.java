package unnamed;

/** An Animation under the name some listeners know it by. */
public abstract class Animator extends AnimationBase {
}
