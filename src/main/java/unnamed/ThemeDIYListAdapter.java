/*
 * Base grid adapter for the DIY theme editor. It uses fixed pages of three rows by three columns
 * with thumbnails of size 60, gives each item one cover under the key "cover", and builds cells
 * that report their key and the cover of their data.
 */
package unnamed;

import android.content.Context;

import com.norbelor.launcher.component.themes.diy.ThemeDIYEditActivity;

import java.util.ArrayList;
import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public abstract class ThemeDIYListAdapter<T extends OnlineItem> extends BaseGridAdapter<T>{

    final ThemeDIYEditActivity activity;

    /**
     * The same one-element list is returned for every item; it is filled once in the constructor.
     */
    private ArrayList<String> coverKeys = new ArrayList<>();

    public ThemeDIYListAdapter(ThemeDIYEditActivity activity, Context context) {
        super(context);
        this.activity = activity;
        coverKeys.add("cover");
    }

    @Override
    protected List<String> getCoverKeys(T item) {
        return coverKeys;
    }

    @Override
    protected AlbumCell createCell(String key, int layout, int position, OnlineItem item) {
        // The anonymous cell reports the key it was created for and takes its cover from the
        // cell's data.
        return new AlbumCell(ThemeDIYListAdapter.this, layout, position, item) {
            @Override
            public String getKey() {
                return key;
            }

            @Override
            public String getCover() {
                return data.cover;
            }
        };
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getThumbnailSize() {
        return 60;
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.is;
    }
}
