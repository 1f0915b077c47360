/*
 * Applies the result of the hidden-app picker that HideAppEditor.bindLauncher starts. It reads the
 * returned intent list, matches each intent to a launcher item by component, and rebuilds the
 * hidden-apps list from the matches.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;

class ActivityResultHandler implements ActivityResultListener
{
	final HideAppEditor editor;

	ActivityResultHandler(HideAppEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void onActivityResult(int requestCode, int result, Intent data)
	{
		// Only request code 20 belongs here; bindLauncher passes that code to
		// startActivityForResult.
		if (requestCode != 20)
		{
			return;
		}
		// Removes this one-shot listener through a posted runnable, even when the result carries
		// no intent list.
		editor.controller.postAction(this);
		ArrayList<Intent> intents = null;
		if (data != null)
		{
			intents = data.getParcelableArrayListExtra("intent_list");
		}
		if (intents == null)
		{
			return;
		}
		DragHost host = editor.controller.launcher.getDragHost();
		// An open drag host that shows some other folder is only hidden. The list is rebuilt only
		// when no host is open or the host shows this list.
		if (host != null && host.getFolderInfo() != editor.controller.listAdapter)
		{
			host.hide();
			return;
		}
		// Children are cleared first, so the list ends up holding exactly the apps matched from
		// the returned intents.
		editor.controller.listAdapter.children.clear();
		ArrayList<LaunchableItem> items = HideAppController.findMatchingItems(editor.controller.launcher, intents);
		for (LaunchableItem entry : items)
		{
			ExistingAppItem item = new ExistingAppItem(this, entry.getIntent().getComponent().getClassName(), entry
					.getIcon(IconCache.getInstance(editor.controller.launcher)), entry.getTitle(), entry);
			editor.controller.listAdapter.children.add(item);
		}
		if (host != null)
		{
			host.refresh();
		}
	}
}
