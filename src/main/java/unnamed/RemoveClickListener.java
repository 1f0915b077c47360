/*
 * Handles a tap on a recent app's remove button.
 */
package unnamed;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
    final RecentAppIconAdapter owner;
    RemoveClickListener(RecentAppIconAdapter adapter){
        owner = adapter;
    }
    @Override
    public void onClick(View v) {
        // The tag is the AppTag that RecentAppIconAdapter.bindIcon set on this button.
        AppTag app = (AppTag) v.getTag();
        if(owner.owner.iconViews!=null)
            owner.owner.iconViews.remove(v);
        // Reset the usage so the app drops out of the recent list
        if(app.item instanceof AppShortcutItem){
            AppShortcutItem item = (AppShortcutItem) app.item;
            item.resetUsage();
            // The reset usage is written to the database so that it lasts after the view is
            // rebuilt.
            DbManager.updateItem(owner.mContext, item);
        }
        // The refresh reruns the search, so the list is re-sorted without the removed app.
        owner.owner.refresh("");
    }
}
