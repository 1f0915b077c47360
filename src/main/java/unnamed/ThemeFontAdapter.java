/*
 * List adapter for the DIY theme editor whose item holders are ThemeItemViewHolder instances bound
 * to the editing activity.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.norbelor.launcher.component.themes.diy.ThemeDIYEditActivity;

public class ThemeFontAdapter extends ThemeDIYListAdapter<WallpaperItem2> {

	final ThemeDIYEditActivity editActivity;

	public ThemeFontAdapter(ThemeDIYEditActivity activity, Context context) {
		super(activity, context);
		this.editActivity = activity;
	}

	@Override
	public ItemHolder<WallpaperItem2> createViewHolder(View item) {
		return new ThemeItemViewHolder<WallpaperItem2>(editActivity, item);
	}

}
