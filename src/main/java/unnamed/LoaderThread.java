/*
 * A background thread that waits for the launcher model to finish loading all apps, then hands
 * control back to the UI thread through PostLoadRunnable.
 */
package unnamed;

class LoaderThread extends Thread
{
	final HideAppController controller;
	final LoadingDialog dialog;

	LoaderThread(HideAppController controller, LoadingDialog dialog)
	{
		super();
		this.controller = controller;
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		// Waits up to 30 seconds for the app list to finish loading
		for (int i = 0; i < 60; i++)
		{
			if (controller.launcher.getModel().allAppsLoaded)
			{
				break;
			}
			// Loading is started again on any pass where the model is neither loaded nor loading.
			if (!controller.launcher.getModel().isLoading())
			{
				controller.launcher.getModel().startLoading(controller.launcher);
			}
			try
			{
				Thread.sleep(500);
			} catch (InterruptedException e)
			{
			}
		}
		// Posted even when all 60 passes end unfinished, so the loading dialog is always
		// dismissed.
		controller.launcher.getUiHandler().post(new PostLoadRunnable(this));
	}
}
