/*
 * Grid adapter for icon packs in the DIY editor; rows are bound by the shared selectable view
 * holder, which needs the activity to read and change preview state.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.norbelor.launcher.component.themes.diy.ThemeDIYEditActivity;

public class ThemeIconListAdapter extends ThemeDIYListAdapter<IconPack> {

    public ThemeIconListAdapter(ThemeDIYEditActivity activity, Context context) {
        super(activity, context);
    }

    @Override
    public ItemHolder<IconPack> createViewHolder(View convertView) {
        return new ThemeItemViewHolder<IconPack>(activity, convertView);
    }

}
