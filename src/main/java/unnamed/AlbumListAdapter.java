/*
 * Supplies the album popup's list as one column of rows built from layout kp, each bound by an
 * AlbumItemHolder. It keeps its own reference to the list view it is attached to, which those
 * holders read to find the checked row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class AlbumListAdapter extends BitmapCacheAdapter<Album> {
    Context context2;
    AbsListView listView2;
    List<Album> albums;

    public AlbumListAdapter(Context context, List<Album> items) {
        super(context);
        context2 = context;
        albums = items;
        replaceItems(items);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kp;
    }

    @Override
    public void setListView(AbsListView listView) {
        // The base class gets the list view too; the copy kept here is the one AlbumItemHolder
        // reads.
        super.setListView(listView);
        this.listView2 = listView;
    }

    @Override
    public BitmapTarget<Album> createCellHolder(View cellView) {
        return new AlbumItemHolder(this, cellView);
    }
}
