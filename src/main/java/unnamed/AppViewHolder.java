/*
 * Holds one app row's subviews and the LaunchableItem it shows. bind fills in the title and icon,
 * checks the box if the activity's selected collection contains the item, and shows the size from
 * the activity's size map. setupListeners makes the whole row the tap target, and onClick flips
 * the checkbox and copies the new state into the selected collection. That collection therefore
 * stays the source of truth across row recycling.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;

import com.norbelor.launcher.features.functional.AppManagerActivity;
import com.norbelor.launcher.view.ImageView;
import com.norbelor.launcher.view.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class AppViewHolder implements View.OnClickListener {
    final AppManagerActivity activity;

    View itemView;

    TextView titleView;
    CheckBox checkBox;
    ImageView iconView;
    TextView sizeView;

    LaunchableItem app;

    public AppViewHolder(AppManagerActivity activity, View itemView) {
        this.activity = activity;
        this.itemView = itemView;
        this.titleView = (TextView) itemView.findViewById(R.id.em);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.a89);
        this.iconView = (ImageView) itemView.findViewById(R.id.hf);
        this.sizeView = (TextView) itemView.findViewById(R.id.hb);
    }

    public void bind(LaunchableItem app) {
        this.app = app;
        this.titleView.setText(app.getTitle());


        // Rows are recycled, so the check state is reset on every bind from the selection;
        // otherwise a reused row would keep the previous item's tick.
        checkBox.setChecked(AppManagerActivity.getSelectedItems(activity).contains(this.app));

        final IconCache iconCache = IconCache.getInstance(activity.getBaseContext());
        final Drawable icon = app.getIcon(iconCache);
        this.iconView.setImageDrawable(icon);

        // Size text is cleared when the size map has no entry for this app yet.
        if (null != AppManagerActivity.getSizeMap(activity).get(AppManagerActivity.getItemKey(activity, app)) ) {
            // Formatter.formatFileSize turns the stored byte count into a short localized string
            // with a unit suffix.
            this.sizeView.setText(Formatter.formatFileSize(activity.getBaseContext(),
                    AppManagerActivity.getSizeMap(activity).get(AppManagerActivity.getItemKey(activity, app)).longValue()));
        } else {
            this.sizeView.setText("");
        }
    }

    public void setupListeners() {
        itemView.setOnClickListener(this);
        // With the checkbox not clickable, taps fall through to the row listener. A clickable box
        // would toggle itself without updating the selected collection.
        checkBox.setClickable(false);
    }

    @Override
    public void onClick(View v) {

        this.checkBox.setChecked(!this.checkBox.isChecked());

        // For rows built by AppListAdapter the tag is this same holder, so this reads the item
        // last bound to the row.
        AppViewHolder holder = (AppViewHolder) this.itemView.getTag();
        LaunchableItem app = holder.getApp();
        if (this.checkBox.isChecked()) {
            // The contains check keeps a repeated tick from adding the same item twice.
            if (!AppManagerActivity.getSelectedItems(activity).contains(app)) {
                AppManagerActivity.getSelectedItems(activity).add(app);
            }
        } else {
            AppManagerActivity.getSelectedItems(activity).remove(app);
        }
    }

    private LaunchableItem getApp() {
        return app;
    }
}
