/*
 * Supplies the rows of AppManagerActivity's app list. getView reuses a recycled row through the
 * AppViewHolder kept in its tag, or inflates a new 73dp row with a fresh holder. Either way it
 * then binds the item at that position and wires the row's click handling. Item ids are just
 * positions, so they shift when the list changes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norbelor.launcher.features.functional.AppManagerActivity;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class AppListAdapter extends BaseAdapter {

    final AppManagerActivity activity;


    /**
     * The list handed to the constructor is stored as is, not copied, so getCount and getItem
     * always read its current contents.
     */
    public List<LaunchableItem> apps;

    public AppListAdapter(AppManagerActivity activity, List appList) {



        this.activity = activity;
        this.apps = appList;

    }

    public AppViewHolder createViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(activity)
                .inflate(R.layout.ls, AppManagerActivity.getListContainer(activity), false);

        // Inflating against the list container with attachToRoot false gives the view layout
        // params, and this line relies on them to force the row height to 73dp.
        view.getLayoutParams().height = ThemeResources.dipToPixels(activity.getBaseContext(), 73.0F);

        final AppViewHolder holder = new AppViewHolder(activity, view);

        return holder;
    }

    public void bindViewHolder(AppViewHolder viewHolder, int position) {



        viewHolder.bind(apps.get(position));
        viewHolder.setupListeners();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppViewHolder holder ;
        if (convertView == null) {

            holder = createViewHolder(parent, 0);

            // Storing the holder in the tag lets a recycled convertView find its holder again
            // instead of repeating the findViewById lookups.
            holder.itemView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        bindViewHolder(holder, position);


        return holder.itemView;
    }
}
