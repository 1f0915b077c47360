/*
 * Shows the most-used apps as a two-row grid in search results, with a long-press edit mode for
 * removing them. Edit mode is a static flag, so every instance shares it. RecentAppIconAdapter
 * reads the flag when binding. onLongClick and exitEditMode toggle it and update the remove
 * buttons on the icons gathered in iconViews.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.norbelor.launcher.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class RecentAppsView extends EditableGridView
{
	public static boolean editMode; 
	private static final Comparator<LaunchableItem> sortComparator = new RecentAppComparator();
	private BaseAlertDialog dialog;
	public RecentAppsView(Context context, String query) {
		super(context, query);
		iconViews = new ArrayList<View>();
	}

	@Override
	public void onClick(View v) {
		// In edit mode, taps do nothing, so tapping an icon cannot launch the app while its remove
		// button is shown.
		if(!editMode){
			super.onClick(v);
			StatReporter.reportKeyed("NR", "recent_apps");
		}
	}

	@Override
	protected List<AppTag> searchItems(String query, Cancelable signal) {
		// Icons are collected again as the adapter binds them, so old entries are cleared before
		// each search.
		if (iconViews != null) iconViews.clear();
        ArrayList<LaunchableItem> controller = LauncherPrefs.isHideAppsShowInSearch(App.getInstance())
                ?App.getInstance().getController().getAppsForSearch()
                :App.getInstance().getController().getAllApps();

		// Results are capped at two rows. For example, 4 columns allow 8 apps.
		int limit = getColumnCount() * 2;
        Collections.sort(controller, sortComparator);
		List<AppTag> apps = new ArrayList<AppTag>();
        for(LaunchableItem item : controller){
            if(apps.size()>=limit)
                break;
            // Items of type 0 are skipped and do not count toward the limit.
            if(item.getItemType()==0)
                continue;
            apps.add(new AppTag(item, item.getTitle()));
        }
		// With no apps left, edit mode is turned off, since there are no icons to remove.
		if (apps.size() == 0) {
			editMode = false;
		}
		return apps;
	}

	@Override
	public boolean onLongClick(View v) {
		((AppTag)v.getTag()).item.getTitle();
		// Show the remove buttons on every icon
		if (!editMode && iconViews != null) {
			for (int i = 0; i < iconViews.size(); i++) {
				View remv = iconViews.get(i);
				remv.findViewById(R.id.y_).setVisibility(View.VISIBLE);
				remv.setBackgroundDrawable(null);
			}
			editMode = true;
		}
		// Returning true consumes every long press, even one that finds edit mode already on.
		return true;
	}

	@Override
	protected IconAdapter createIconAdapter() {
		return new RecentAppIconAdapter(this, getContext());
	}
	
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Hides the remove button on every tracked icon and clears the shared flag.
	 */
	public void exitEditMode() {
		if (iconViews != null){
			for (int i = 0; i < iconViews.size(); i++) {
				View remv = iconViews.get(i);
				remv.findViewById(R.id.y_).setVisibility(View.GONE);
			}
		}
		editMode = false;
	}
}
