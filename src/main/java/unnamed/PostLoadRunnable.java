/*
 * Runs on the UI handler once LoaderThread ends: it dismisses the loading dialog, clears the
 * loading flag and shows the hidden-app list.
 */
package unnamed;

class PostLoadRunnable implements Runnable
{
	final LoaderThread loader;

	PostLoadRunnable(LoaderThread loader)
	{
		this.loader = loader;
	}

	@Override
	public void run()
	{
		DialogUtils.dismissLoadingDialog(loader.dialog, loader.controller.launcher);
		AppFlags.loadingHiddenApps = false;
		loader.controller.showHiddenItems();
	}
}
