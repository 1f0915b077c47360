/*
 * Plaza grid adapter: it builds holders that bind items and send clicks to the plaza fragment, and
 * maps each image key from the fragment's list to a URL on the item.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class PlazaAdapter extends ImageItemAdapter<WallpaperItem2> {
    final WallpaperPlazaFragment owner;

    PlazaAdapter(WallpaperPlazaFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected ArrayList<String> getImageKeys(WallpaperItem2 item) {
        return owner.dataFields;
    }

    @Override
    protected String getImageUrl(String key, WallpaperItem2 item) {
        // "cover" maps to coverUrl and "avatar" to avatar; any other key gives null.
        // WallpaperPlazaFragment.onCreate adds "cover" to the list.
        if ("cover".equals(key)) {
            return item.coverUrl;
        } else if ("avatar".equals(key)) {
            return item.avatar;
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.k_;
    }

    @Override
    protected ImageItemHolder<WallpaperItem2> createViewHolder(View view) {
        return new WallpaperPlazaItemHolder(owner, view);
    }
}
