/*
 * Unregisters one activity-result listener from the launcher's listener registry when run;
 * HideAppController.postAction posts it to the UI handler, so the removal happens later.
 */
package unnamed;

class ActionRunnable implements Runnable
{
	final HideAppController controller;
	final ActivityResultListener action;

	ActionRunnable(HideAppController controller, ActivityResultListener action)
	{
		this.controller = controller;
		this.action = action;
	}

	@Override
	public void run()
	{
		controller.launcher.getListenerRegistry().remove(action);
	}
}
