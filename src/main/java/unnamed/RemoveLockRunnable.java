/*
 * Removes the lock view from the overlay layer and clears HideAppController's static reference to
 * it, so dismissLockView no longer sees it.
 */
package unnamed;

class RemoveLockRunnable implements Runnable
{
	final LockViewCallback callback;

	RemoveLockRunnable(LockViewCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.controller.launcher.getOverlayLayer().removeView(callback.lockView);
		HideAppController.lockView = null;
	}
}
