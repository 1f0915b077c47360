/*
 * Reacts to the password lock view. Dismissing it undoes the screen hiding or blur, unregisters
 * the view and removes it from the overlay; unlocking closes it and opens the hidden-apps list.
 */
package unnamed;

import com.norbelor.launcher.features.hideapp.HideAppLockView;

class LockViewCallback implements LockViewListener
{
	final HideAppController controller;
	final HideAppLockView lockView;

	LockViewCallback(HideAppController controller, HideAppLockView view)
	{
		this.controller = controller;
		lockView = view;
	}

	@Override
	public void onDismiss(boolean animate, boolean restore)
	{
		try
		{
			// Unregistering is posted to the UI handler, so it runs after this callback returns.
			controller.launcher.getUiHandler().post(new ShowLockRunnable(this));
			if (restore)
			{
				if (controller.launcher.getHideAppHost() != null)
				{
					controller.launcher.getHideAppHost().restoreCurrentScreen();
				} else
				{
					WallpaperBlurHelper.applyBlur(controller.launcher, animate, true, false, 300);
				}
			}
		} finally
		{
			// In finally so the view leaves the overlay even if restoring the screen throws; when
			// animated, it first fades out over 150 ms.
			Runnable runnable = new RemoveLockRunnable(this);
			if (animate)
			{
				ViewLayerUtils.animateAlpha(lockView, 1f, 0f, 150, runnable);
			} else
			{
				runnable.run();
			}
		}
	}

	@Override
	public void onUnlock()
	{
		// Passing restore false leaves the screen hidden or blurred while the hidden-apps view
		// opens next.
		lockView.close(true, false);
		controller.launchHideAppView();
	}
}
