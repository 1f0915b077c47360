package unnamed;

/**
 * The callbacks a lock view makes: onUnlock, and onDismiss with flags for fading out and restoring
 * the screen.
 */
public interface LockViewListener
{
	void onUnlock();

	void onDismiss(boolean animate, boolean restore);
}
