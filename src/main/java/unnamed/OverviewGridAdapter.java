/*
 * Drives the overview list as a one-column grid of WallpaperAlbum rows, spaced 5 and spanning one
 * row each. Like the feed adapter, it keys entries by position and hands row views to
 * OverviewRowHolder.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class OverviewGridAdapter extends BaseGridAdapter<WallpaperAlbum> {
    final WallpaperOverviewFragment owner;

    OverviewGridAdapter(WallpaperOverviewFragment fragment, Context context) {
        super(context);
        owner = fragment;
    }

    @Override
    public int getColumns() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.k9;
    }

    @Override
    public ItemHolder<WallpaperAlbum> createHolder(View view) {
        return new OverviewRowHolder(owner, view);
    }

    @Override
    protected List<String> getItemKeys(WallpaperAlbum a) {
        List<String> keys = new ArrayList<String>();
        for (int i=0; i<a.items.size(); i++) {
            keys.add(String.valueOf(i));
        }
        return keys;
    }

    @Override
    protected AlbumCell createItem(String key, int row, int column, WallpaperAlbum album) {
        int index = Integer.parseInt(key);
        // A key parses back to the entry index, so for an album with two items "0" and "1" give
        // cells while "2" gives null; a non-numeric key makes parseInt throw.
        return index >= 0 && index < album.items.size() ? new OverviewGridItem(this, row, column, album, index, key) : null;
    }

    @Override
    public int getSpacing() {
        return 5;
    }

    @Override
    public int getRowSpan() {
        return 1;
    }
}
