package unnamed;

/**
 * Listens to the state change of an Animation
 *
 */
public interface AnimationListener2 {

    public void onStart(Animation2 animation);

    public void onEnd(Animation2 animation);

    /**
     * Fires only for stop() on a running animation. Natural completion calls onEnd instead.
     */
    public void onStop(Animation2 animation);

    public void onRepeat(Animation2 animation);
}
