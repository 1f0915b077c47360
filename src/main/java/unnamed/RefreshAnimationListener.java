package unnamed;

/** An AnimationListener of a refresh animation that does nothing until a callback is overridden. */
public abstract class RefreshAnimationListener implements AnimationListener {

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
    }
}
