/*
 * Binds one list row of two overview items and routes their clicks back to the owner fragment. The
 * two items are taken from a FocusOnlineOverviewRow view, and each one's image ratio is set by the
 * fragment's type. rowIndex selects the slot within the row, and the bound item is stored as the
 * view tag for onClick.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.index.page.FocusOnlineOverviewItem;
import com.norbelor.launcher.component.themes.index.page.FocusOnlineOverviewRow;

import java.util.Map;

class OnlineOverviewHolder implements ViewHolder<OnlineItem> {
    public FocusOnlineOverviewItem items[];
    final OnlineListFragment owner;

    public OnlineOverviewHolder(OnlineListFragment owner, View itemView) {
        this.owner = owner;
        items = new FocusOnlineOverviewItem[2];
        if (itemView instanceof FocusOnlineOverviewRow) {
            items[0] = ((FocusOnlineOverviewRow)itemView).firstItem;
            items[1] = ((FocusOnlineOverviewRow)itemView).secondItem;
        }
        initItems();
    }

    private void initItems(){
        for(FocusOnlineOverviewItem item : items){
            if (owner.isTopicType()) {
                item.setImageRatio(1.7777778f);
            }else if (owner.isWallpaperType()) {
                item.setImageRatio(0.8888889f);
            }else if (owner.isSceneType()) {
                item.setImageRatio(1.6666666f);
            }
            item.updateLayout();
        }
    }

    @Override
    public void bindItem(int index, int rowIndex, Map<String, Bitmap> bitmapHolders, OnlineItem item) {
        // A missing map or an unusable cover bitmap binds the slot with null.
        Bitmap bitmap = (bitmapHolders == null || !BitmapUtils.isBitmapUsable(bitmapHolders.get("cover")))?
                null : bitmapHolders.get("cover");
        // Position within the whole list: row index 3, slot 1 gives 3 * 2 + 1 = 7, matching the
        // adapter's two columns.
        items[rowIndex].bind(index * 2 + rowIndex, bitmap, null, false);
        items[rowIndex].setTag(item);
        items[rowIndex].setOnClickListener(owner);
    }

    @Override
    public void setItemCover(int index, int rowIndex, String key, Bitmap bitmap) {
        items[rowIndex].setCoverImageBitmap(bitmap);
    }

    @Override
    public void clearItem(int index, int rowIndex) {
        // Clearing the tag keeps a reset slot from opening a stale item on click.
        items[rowIndex].reset(false);
        items[rowIndex].setTag(null);
    }
}
