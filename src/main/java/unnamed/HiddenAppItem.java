/*
 * A list entry for a hidden app, built by HideAppController.showHiddenItems. It wraps the model's
 * LaunchableItem, so clicks launch its intent and the shortcut and intent lookups forward to it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.Serializable;

class HiddenAppItem extends GroupAppItem
{
	final HideAppController controller;
	final LaunchableItem entry;

	HiddenAppItem(HideAppController controller, Serializable className, Drawable icon, String title, LaunchableItem entry)
	{
		super(className, icon, title);
		this.controller = controller;
		this.entry = entry;
	}

	@Override
	public boolean onClick(Context context, FolderGridAdapter adapter, View view)
	{
		return IntentLauncher.launch(controller.launcher, entry.getIntent());
	}

	@Override
	public AppShortcutItem getShortcutItem()
	{
		// The cast requires the wrapped entry to be an AppShortcutItem; anything else throws
		// ClassCastException.
		return (AppShortcutItem) entry;
	}

	@Override
	public Intent getIntent()
	{
		return entry.getIntent();
	}

	@Override
	public long getContainerId()
	{
		// -1 marks the entry as belonging to no container.
		return -1L;
	}
}
