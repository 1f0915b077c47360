/*
 * Binds one grid row holding two plaza item views, and col picks which one, so it must be 0 or 1;
 * row is not used. bindItem shows a cell, wires its clicks to the owning fragment's onClick and
 * hands it the item and any ready bitmaps, while setItemImage fills in images that arrive later by
 * key.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.wallpaper.ui.WallpaperOnlinePlazaItem;

import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class PlazaItemHolder implements ItemHolder<WallpaperItem2> {
    final OnlinePlazaFragment owner;
    WallpaperOnlinePlazaItem[] items;

    public PlazaItemHolder(OnlinePlazaFragment ownerr_, View itemView) {
        owner = ownerr_;
        items = new WallpaperOnlinePlazaItem[2];
        items[0] = (WallpaperOnlinePlazaItem) itemView.findViewById(R.id.cn);
        items[1] = (WallpaperOnlinePlazaItem) itemView.findViewById(R.id.cq);
    }

    @Override
    public void hideItem(int row, int col) {
    	WallpaperOnlinePlazaItem item=items[col];
        item.setOnClickListener(null);
        // INVISIBLE rather than GONE keeps the cell's space, so a lone item in the last row keeps
        // its column width; its listener is cleared so the hidden cell cannot open a preview.
        item.setVisibility(View.INVISIBLE);
    }

    @Override
    public void bindItem(int row, int col, Map<String, Bitmap> bitmaps, WallpaperItem2 rawCell) {
    	WallpaperOnlinePlazaItem item=items[col];
        item.setVisibility(View.VISIBLE);
        // The fragment's onClick reads the view's tag to decide what to open.
        item.setOnClickListener(owner);
        item.bind(rawCell, true, bitmaps);
    }

    @Override
    public void setItemImage(int row, int col, String key, Bitmap bitmap) {
        // key is the cell key, "cover" or "avatar", whose bitmap has finished loading.
        items[col].setImage(key, bitmap);
    }
}
