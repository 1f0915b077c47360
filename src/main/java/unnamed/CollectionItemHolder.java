/*
 * Binds album items into the two cells of one list row, for the owning fragment's adapter. The
 * column picks the cell, and row * 2 + column gives the item's position in the flat list. Each
 * bound cell carries its album as a tag and sends clicks to the fragment.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.account.ui.MyCollectionOverviewItem;

import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class CollectionItemHolder implements ViewHolder<WallpaperAlbum> {
    /**
     * Holds exactly two cells, so column must be 0 or 1 or the array access throws.
     */
    public MyCollectionOverviewItem[] items;
    final MyCollectionFragment owner;

    public CollectionItemHolder(MyCollectionFragment f, View view) {
        owner = f;
        items = new MyCollectionOverviewItem[2];
        items[0] = (MyCollectionOverviewItem) view.findViewById(R.id.cn);
        items[1] = (MyCollectionOverviewItem) view.findViewById(R.id.cq);
    }

    @Override
    public void bind(int row, int column, Map<String, Bitmap> covers, WallpaperAlbum item) {
        // For example, row 3 and column 1 give flat index 7.
        items[column].bindItem(2 * row + column, covers, item);
        // MyCollectionFragment.onClick reads this tag to find which album was tapped.
        items[column].setTag(item);
        items[column].setOnClickListener(owner);
    }

    @Override
    public void updateCover(int row, int column, String key, Bitmap b) {
        items[column].setCoverForKey(row * 2 + column, key, b);
    }

    @Override
    public void clear(int row, int column) {
        items[column].clearCover(row * 2 + column);
        // With the tag cleared, the fragment's instanceof check ignores clicks on an emptied cell.
        items[column].setTag(null);
    }
}
