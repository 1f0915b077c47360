/*
 * The item group behind the hidden-apps list. It keeps the model's hidden-app order in step with
 * drag reordering, unhides discarded items, and starts the multi-select app picker whose result
 * ActivityResultHandler applies. isLocked and isFull both return true for this group.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.norbelor.launcher.Launcher;
import com.norbelor.launcher.component.choiceapps.AppListExMultiple;
import com.norbelor.launcher.support.settings.HideAppsSettingsActivity;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class HideAppEditor extends AbstractItemGroup
{
	final HideAppController controller;

	public HideAppEditor(HideAppController controller, Launcher launcher, LauncherWidgetItem launcherWidgetItem)
	{
		super(launcher, launcherWidgetItem);
		this.controller = controller;
	}

	@Override
	public void arrangeIcons(Context context, int from, int to)
	{
		if (from == to)
		{
			return;
		}
		// The model is reordered only when both positions index existing items, while super always
		// rearranges the list itself.
		if (from >= 0 && from < this.getItems().size() && to >= 0 && to < this.getItems().size())
		{
			// The reorder is keyed by the component of the moved item and the component of the
			// item at the target position.
			controller.launcher.getModel().reorderHiddenApp(this.getItems().get(from).getIntent().getComponent(),
					this.getItems().get(to).getIntent().getComponent());
		}
		super.arrangeIcons(context, from, to);
	}

	@Override
	public String getName()
	{
		return controller.launcher.getString(R.string.hide_applications_title);
	}

	@Override
	public String getDescription()
	{
		return controller.launcher.getString(R.string.hide_applications_desc);
	}

	@Override
	public boolean isLocked()
	{
		return true;
	}

	@Override
	public boolean isFull()
	{
		return true;
	}

	@Override
	public void discardItem(WorkspaceItem item)
	{
		// Unhides both the app component and its shortcut record. The item must be an GroupAppItem.
		controller.launcher.getModel().setAppHidden(item.getIntent().getComponent(), false);
		((LauncherModel) controller.launcher.getModel()).setShortcutHidden(((GroupAppItem) item).getShortcutItem(), false);
	}

	@Override
	public void bindLauncher(Launcher launcher)
	{
		List<ItemRecord> records = controller.launcher.getModel().hiddenItems;
		// The current hidden intents are sent to the picker, so its selection starts from them.
		ArrayList<Intent> intents = new ArrayList<Intent>(records.size());
		for (ItemRecord record : records)
		{
			intents.add(record.intent);
		}
		Intent pickIntent = new Intent(controller.launcher, AppListExMultiple.class);
		pickIntent.putExtra("intent_target_type", 6);
		pickIntent.putParcelableArrayListExtra("intent_existing_intent", intents);
		// Request code 20 must match the check in ActivityResultHandler. The handler is registered
		// right after the picker starts and removes itself once a result for that code arrives.
		controller.launcher.startActivityForResult(pickIntent, 20);
		controller.runAction(new ActivityResultHandler(this));
	}

	@Override
	public String getHeader()
	{
		return controller.launcher.getText(R.string.global_settings).toString();
	}

	@Override
	public void notifyChanged()
	{
		// Opens HideAppsSettingsActivity rather than refreshing any view.
		controller.launcher.startActivity(new Intent(controller.launcher, HideAppsSettingsActivity.class));
	}
}
