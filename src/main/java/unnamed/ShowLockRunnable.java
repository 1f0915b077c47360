/*
 * Unregisters the lock view from the launcher's listener registry, undoing the add in
 * showLockView.
 */
package unnamed;

class ShowLockRunnable implements Runnable
{
	final LockViewCallback callback;

	ShowLockRunnable(LockViewCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.controller.launcher.getListenerRegistry().remove(callback.lockView);
	}
}
