/*
 * Binds a feed grid row of two item views, picked by column, to albums, images and click handling
 * from the owning fragment.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.wallpaper.ui.WallpaperOnlineFeedItem;

import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class FeedRowHolder implements ItemHolder<ImageAlbum> {
    public WallpaperOnlineFeedItem[] items;
    final WallpaperFeedFragment owner;

    public FeedRowHolder(WallpaperFeedFragment fragment, View view) {
        owner = fragment;
        items = new WallpaperOnlineFeedItem[2];
        items[0] = (WallpaperOnlineFeedItem) view.findViewById(R.id.cn);
        items[1] = (WallpaperOnlineFeedItem) view.findViewById(R.id.cq);
    }

    @Override
    public void bindItem(int row, int column, Map<String, Bitmap> icons, ImageAlbum album) {
        items[column].setVisibility(View.VISIBLE);
        items[column].bind(album, icons);
        items[column].setTag(album);
        // WallpaperFeedAlbum cells get no click listener; any other album routes clicks to the
        // fragment's onClick, which reads the tag set just above.
        items[column].setOnClickListener(album instanceof WallpaperFeedAlbum ? null : owner);
    }

    @Override
    public void setImage(int row, int col, String url, Bitmap bmp) {
        // Images are addressed by flat position, so row 3, column 1 becomes 3*2+1 = 7.
        items[col].setImage(row * 2 + col, url, bmp);
    }

    @Override
    public void clearItem(int row, int col) {
        // INVISIBLE rather than GONE keeps the emptied cell's layout space, so the row's other
        // column does not shift.
        items[col].setVisibility(View.INVISIBLE);
        items[col].setTag(null);
        items[col].setOnClickListener(null);
    }
}
