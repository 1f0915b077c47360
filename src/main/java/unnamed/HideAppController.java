/*
 * Opens the hidden-apps list behind an optional four-character password. openHideApps either shows
 * a lock view or calls launchHideAppView. That method hands off to a hide-app host, builds the
 * list at once when all apps are loaded, or starts a LoaderThread whose PostLoadRunnable later
 * calls showHiddenItems. Model items are matched to hidden records or picker intents by component.
 * The static lockView is shared with RemoveLockRunnable and dismissLockView, so only the most
 * recent lock view is tracked.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.features.hideapp.HideAppLockView;

import java.util.ArrayList;
import java.util.Iterator;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class HideAppController
{
	/**
	 * Set by showLockView and cleared by RemoveLockRunnable once the view leaves the overlay.
	 */
	static HideAppLockView lockView;
	final Launcher launcher;
	/**
	 * The HideAppEditor whose children hold the list entries; both ActivityResultHandler and
	 * showHiddenItems fill it.
	 */
	final AbstractItemGroup listAdapter;

	void runAction(final ActivityResultListener action)
	{
		// The listener, wrapped in a one-element array, receives launcher events until postAction
		// removes it.
		launcher.getListenerRegistry().add(new LauncherEventListener[]{action});
	}

	void postAction(final ActivityResultListener action)
	{
		launcher.getUiHandler().post(new ActionRunnable(this, action));
	}

	public HideAppController(Launcher launcher)
	{
		this.launcher = launcher;
		listAdapter = new HideAppEditor(this, launcher, null);
	}

	/**
	 * A nested scan that stops at the first model item whose intent component equals a hidden
	 * record's. Pairs where either side's intent is null are skipped.
	 */
	public static boolean hasMatchingItem(Launcher launcher)
	{
		ArrayList<LaunchableItem> items = launcher.getModel().getItems();
		ArrayList<ItemRecord> records = launcher.getModel().hiddenItems;
		for (LaunchableItem entry : items)
		{
			for (ItemRecord record : records)
			{
				if (record.intent == null || entry.getIntent() == null)
				{
					continue;
				}
				if (record.intent.getComponent().equals(entry.getIntent().getComponent()))
				{
					return true;
				}
			}
		}
		return false;
	}

	public static ArrayList<LaunchableItem> findMatchingItems(Launcher launcher)
	{
		ArrayList<LaunchableItem> items = launcher.getModel().getItems();
		ArrayList<ItemRecord> records = launcher.getModel().hiddenItems;
		ArrayList<LaunchableItem> toReturn = new ArrayList<LaunchableItem>();
		// The outer loop runs over the records, so the result follows hidden-record order: records
		// [B, A] against items [A, B, C] give [B, A].
		for (ItemRecord record : records)
		{
			Iterator<LaunchableItem> iterator = items.iterator();
			while (iterator.hasNext())
			{
				LaunchableItem entry = iterator.next();
				if (record.intent == null || entry.getIntent() == null)
				{
					continue;
				}
				if (record.intent.getComponent().equals(entry.getIntent().getComponent()))
				{
					// Removing the match through the iterator stops a later record with the same
					// component from returning the same item again. The break moves on to the next
					// record.
					iterator.remove();
					toReturn.add(entry);
					break;
				}
			}
		}
		return toReturn;
	}

	/**
	 * Uses the same matching as above, but driven by the picker's intents instead of the hidden
	 * records; null intents are skipped.
	 */
	static ArrayList<LaunchableItem> findMatchingItems(Launcher launcher, ArrayList<Intent> intents)
	{
		ArrayList<LaunchableItem> items = launcher.getModel().getItems();
		ArrayList<LaunchableItem> toReturn = new ArrayList<LaunchableItem>();
		for (Intent sign : intents)
		{
			Iterator<LaunchableItem> iterator = items.iterator();
			while (iterator.hasNext())
			{
				LaunchableItem entry = iterator.next();
				if (sign == null || entry.getIntent() == null)
				{
					continue;
				}
				if (sign.getComponent().equals(entry.getIntent().getComponent()))
				{
					iterator.remove();
					toReturn.add(entry);
					break;
				}
			}
		}
		return toReturn;
	}

	public static boolean dismissLockView()
	{
		// Closes the lock view only while it is still attached; the method returns false in both
		// branches.
		if (lockView != null && lockView.getParent() != null)
		{
			lockView.close(true, true);
		}
		return false;
	}

	public void openHideApps()
	{
		String pass = LauncherPrefs.getHideAppsPass(launcher);
		boolean hasPass = LauncherPrefs.isHideAppsPassEnable(launcher);
		// The lock screen appears only when the password option is on and the password has exactly
		// four characters. A password such as "12345", or an empty one, opens the list directly.
		if (!hasPass || TextUtils.isEmpty(pass) || pass.length() != 4)
		{
			launchHideAppView();
		} else
		{
			showLockView();
		}
	}

	final void launchHideAppView()
	{
		// A hide-app host takes precedence and opens its own view.
		if (launcher.hasHideAppHost())
		{
			launcher.getHideAppHost().openHideAppView();
		} else if (launcher.getModel().allAppsLoaded)
		{
			showHiddenItems();
		} else
		{
			// The flag stays true until PostLoadRunnable clears it after the loader finishes.
			AppFlags.loadingHiddenApps = true;
			LoadingDialog dialog = DialogUtils.showLoadingDialog(launcher, launcher.getString(R.string.l2), true, false);
			new LoaderThread(this, dialog).start();
		}
	}

	private void showLockView()
	{
		HideAppLockView lockView = (HideAppLockView) LayoutInflater.from(launcher).inflate(R.layout.ds, null);
		// With a host, the current screen is hidden; without one, the wallpaper is blurred,
		// animated unless animations are disabled.
		if (launcher.getHideAppHost() != null)
		{
			launcher.getHideAppHost().hideCurrentScreen();
		} else
		{
			WallpaperBlurHelper.applyBlur(launcher, !AppFlags.animationsDisabled, true, false, false, 0.4f, 300);
		}
		// Registered as a listener here; ShowLockRunnable removes it again when the view is
		// dismissed.
		launcher.getListenerRegistry().add(new LauncherEventListener[]{lockView});
		// The top padding keeps the lock content below the status bar.
		lockView.setPadding(0, StatusBarUtils.getStatusBarHeight(launcher), 0, 0);
		lockView.setCallback(new LockViewCallback(this, lockView));
		launcher.getOverlayLayer().addView(lockView);
		lockView.startAnimation(AnimationUtils.loadAnimation(launcher, R.anim.b));
		HideAppController.lockView = lockView;
	}

	final void showHiddenItems()
	{
		launcher.prepareItemGroup(true);
		ArrayList<LaunchableItem> items = findMatchingItems(launcher);
		for (LaunchableItem entry : items)
		{
			// Each matched item becomes an entry keyed by its component class name, with its icon
			// taken from the shared IconCache.
			HiddenAppItem item = new HiddenAppItem(this, entry.getIntent().getComponent().getClassName(), entry
					.getIcon(IconCache.getInstance(launcher)), entry.getTitle(), entry);
			listAdapter.children.add(item);
		}
		launcher.showItemGroup(listAdapter, 1);
	}
}
