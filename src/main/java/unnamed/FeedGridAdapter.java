/*
 * Drives the wallpaper feed grid. For each ImageAlbum it produces one string key per entry and
 * turns each key back into a FeedGridItem cell. It hands row views to FeedRowHolder and lays them
 * out two columns wide.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class FeedGridAdapter extends BaseGridAdapter<ImageAlbum> {
    final WallpaperFeedFragment owner;

    FeedGridAdapter(WallpaperFeedFragment fragment, Context context) {
        super(context);
        owner = fragment;
    }

    @Override
    protected List<String> getItemKeys(ImageAlbum a) {
        List<String> keys = new ArrayList<String>();
        for (int i=0; i<a.items.size(); i++) {
            keys.add(String.valueOf(i));
        }
        return keys;
    }

    @Override
    protected AlbumCell createItem(String key, int row, int column, ImageAlbum album) {
        int index = Integer.parseInt(key);
        // Keys are positions, so an album with three items yields "0", "1" and "2", while a key of
        // "3" or "-1" gets null instead of a cell.
        return index >= 0 && index < album.items.size() ? new FeedGridItem(this, row, column, album, index, key) : null;
    }

    @Override
    public int getColumns() {
        return 2;
    }

    @Override
    public int getSpacing() {
        return 10;
    }

    @Override
    public int getRowSpan() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.k7;
    }

    @Override
    public ItemHolder<ImageAlbum> createHolder(View view) {
        return new FeedRowHolder(owner, view);
    }
}
