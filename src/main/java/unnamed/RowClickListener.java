/*
 * Row tap handler: it passes the row's check box and item to the fragment's toggleApp, which makes
 * the checked-state change.
 */
package unnamed;

import android.view.View;

class RowClickListener implements View.OnClickListener {
    final AppRowHolder owner;
    final AppListItem item;

    RowClickListener(AppRowHolder rowHolder, AppListItem appListItem) {
        this.owner = rowHolder;
        this.item = appListItem;
    }

    @Override
    public void onClick(View view) {
        this.owner.owner.toggleApp(owner.checkBox, item);
    }
}
