package unnamed;

/** An AnimatorListener that does nothing until a callback is overridden. */
public abstract class AnimatorListenerAdapter implements AnimatorListener {
}
