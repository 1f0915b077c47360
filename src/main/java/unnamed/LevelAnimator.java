package unnamed;

/** Animates a level view from its level to the new target, reporting to the handler. */
public interface LevelAnimator {

    void startAnimation(ContextHandler handler);
}
