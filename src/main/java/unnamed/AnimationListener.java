/*
 * Callback interface notified once when an animation starts and once when it ends.
 */
package unnamed;

public interface AnimationListener{

	public void onAnimationStart();

	public void onAnimationEnd();
}
