package unnamed;

/** An AnimatorListenerAdapter under the name some listeners know it by. */
public abstract class TweenListenerAdapter extends AnimatorListenerAdapter {
}
