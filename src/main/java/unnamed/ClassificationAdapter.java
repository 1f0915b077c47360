/*
 * Adapter for the category grid: it inflates a fixed cell layout, creates holders that send clicks
 * to the fragment, and turns each image key into a URL on the item.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class ClassificationAdapter extends ImageItemAdapter<WallpaperItem2> {
    final WallpaperClassificationFragment2 owner;

    ClassificationAdapter(WallpaperClassificationFragment2 owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz;
    }

    @Override
    protected ImageItemHolder<WallpaperItem2> createViewHolder(View view) {
        return new WallpaperClassificationHolder(owner, view);
    }

    @Override
    protected ArrayList<String> getImageKeys(WallpaperItem2 item) {
        // Returns the fragment's own list, which onCreate sets to the single key "cover"; any
        // other key gets a null URL from getImageUrl.
        return owner.dataFields;
    }

    @Override
    protected String getImageUrl(String key, WallpaperItem2 item) {
        return "cover".equals(key) ? item.coverUrl : null;
    }
}
