/*
 * Binds one row of an app list: an icon, a label and a check box that shows the item's checked
 * flag. bind looks up a missing label on the spot and starts an IconLoadTask thread when no bitmap
 * was supplied. That task posts an IconApplyTask to set the icon on the lock activity's handler.
 * Taps on the row go through RowClickListener to the owning fragment's toggleApp, so the fragment,
 * not the box, changes the checked state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norbelor.launcher.view.ImageView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class AppRowHolder implements BitmapTarget<PlazaItemSource> {
    final AppListFragment owner;
    View itemView;
    ImageView iconView;
    TextView labelView;
    CheckBox checkBox;

    public AppRowHolder(AppListFragment fragment, View itemView) {
        this.owner = fragment;
        this.itemView = itemView;
        this.iconView = (ImageView) itemView.findViewById(R.id.hf);
        this.labelView = (TextView) itemView.findViewById(R.id.d5);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.wt);
        // The box is display-only: clicks on it are turned off so the whole row handles taps.
        this.checkBox.setChecked(false);
        this.checkBox.setClickable(false);
        fragment.applyCheckBoxStyle(this.checkBox);
    }

    @Override
    public void clear(int i, int i2) {
    }

    @Override
    public void bind(int i, int i2, Bitmap bitmap, PlazaItemSource plazaItemSource) {
        if (plazaItemSource instanceof AppListItem) {
            AppListItem appListItem = (AppListItem) plazaItemSource;
            // A null bitmap means no icon was delivered, so the icon is fetched on a separate
            // thread instead of here.
            if (bitmap == null) {
                new Thread(new IconLoadTask(this, appListItem)).start();
            }

            // The label is looked up once and stored on the item's appInfo, so later binds of the
            // same item reuse it.
            if (TextUtils.isEmpty(appListItem.appInfo.label)) {
                appListItem.appInfo.label = ExternalLinks.getActivityLabel(owner.getActivity(), appListItem.packageName, appListItem.label);
            }
            labelView.setText(appListItem.appInfo.label);
            itemView.setOnClickListener(new RowClickListener(this, appListItem));
            // When protection is off and this is not the main list type, a checked item's box is
            // disabled and its checked state is not set here; unchecked items stay enabled.
            if (AppLockManager.isProtectEnabled(owner.appContext) || owner.isMainListType()) {
                checkBox.setEnabled(true);
                checkBox.setChecked(appListItem.checked);
            } else {
                if (appListItem.checked) {
                    checkBox.setEnabled(false);
                } else {
                    checkBox.setEnabled(true);
                    checkBox.setChecked(appListItem.checked);
                }
            }
        }
    }
}
