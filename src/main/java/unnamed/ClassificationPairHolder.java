/*
 * Binds a row of two theme cards in the classification grid. The column picks one of two child
 * views, and 2 * row + column gives the item's overall position, which is passed to that view for
 * item data, images and recycling.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.theme.ui.ThemeOnlineClassificationListItem;

import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class ClassificationPairHolder implements ItemHolder<ThemeInfo> {
    final ThemeClassificationFragment owner;

    public ThemeOnlineClassificationListItem[] itemViews;

    public ClassificationPairHolder(ThemeClassificationFragment owner, View itemView) {
        this.owner = owner;
        itemViews = new ThemeOnlineClassificationListItem[2];
        itemViews[0] = (ThemeOnlineClassificationListItem) itemView.findViewById(R.id.cn);
        itemViews[1] = (ThemeOnlineClassificationListItem) itemView.findViewById(R.id.cq);
    }

    @Override
    public void bindItem(int row, int column, Map<String, Bitmap> bitmaps, ThemeInfo item) {
        // Example: row 3, column 1 gives position 7. bindImage and recycle use the same formula,
        // so all three calls address the same slot.
        itemViews[column].bindItem(2 * row + column, bitmaps, item);
        itemViews[column].setTag(item);
        // Clicks go to the owning fragment, which reads the tag set above to find the ThemeInfo.
        itemViews[column].setOnClickListener(owner);
    }

    @Override
    public void bindImage(int row, int column, String url, Bitmap bitmap) {
        itemViews[column].bindImage(2 * row + column, url, bitmap);
    }

    @Override
    public void recycle(int row, int column) {
        itemViews[column].recycle(2 * row + column);
        // With the tag cleared, the fragment's onClick ignores a recycled card, because it only
        // acts on a ThemeInfo tag.
        itemViews[column].setTag(null);
    }
}
