/*
 * Binds one list row of three theme cells, or hands the row to an AdRowHolder when the entry is an
 * ad. The row's tag records the mode: bindItem sets it to the theme, AdRowHolder sets it to the
 * ad, and setItemImage and clearItem check it to route their calls. Each bind also reads the row's
 * three adapter entries to show a section title on the row when one of them starts a section.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.norbelor.launcher.component.themes.theme.ui.ThemeOnlineLatestOverviewItem;
import com.norbelor.launcher.component.themes.theme.ui.ThemeOnlineLatestOverviewRow;

import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class ThemeOnlineRowHolder implements ViewHolder<ThemeInfo> {
    public ThemeOnlineLatestOverviewRow rowView;
    public ThemeOnlineLatestOverviewItem[] itemViews;
    public AdRowHolder adHolder;
    final ThemeOnlineFragment fragment;

    public ThemeOnlineRowHolder(ThemeOnlineFragment fragment, View container) {
        this.fragment = fragment;
        // Cells indexed by column 0 to 2, matching indexInRow.
        this.itemViews = new ThemeOnlineLatestOverviewItem[3];
        this.rowView = (ThemeOnlineLatestOverviewRow) container;
        this.itemViews[0] = (ThemeOnlineLatestOverviewItem) this.rowView.findViewById(R.id.cn);
        this.itemViews[1] = (ThemeOnlineLatestOverviewItem) this.rowView.findViewById(R.id.cq);
        this.itemViews[2] = (ThemeOnlineLatestOverviewItem) this.rowView.findViewById(R.id.a2g);
        this.adHolder = new AdRowHolder(fragment, container);
    }


    @Override
    public void bindItem(int rowNumber, int indexInRow, Map<String, Bitmap> bitmapMap,
            ThemeInfo item) {
        if (item instanceof AdThemeInfo) {
            // Ad rows hide the three-cell content and show the footer that holds the ad.
            this.rowView.contentView.setVisibility(View.GONE);
            this.rowView.footerView.setVisibility(View.VISIBLE);
            this.adHolder.bindItem(rowNumber, indexInRow, bitmapMap, item);
            return;
        }
        this.rowView.contentView.setVisibility(View.VISIBLE);
        this.rowView.footerView.setVisibility(View.GONE);
        this.rowView.setTag(item);
        // The cell gets the flat position, so row 2 at column 1 gives 7.
        this.itemViews[indexInRow].bindItem(rowNumber * 3 + indexInRow, bitmapMap, item);
        this.itemViews[indexInRow].setTag(item);
        this.itemViews[indexInRow].setOnClickListener(this.fragment);
        String title = null;
        int titleColor = 0;
        // The title comes from the first section start among entries rowNumber * 3 to rowNumber *
        // 3 + 2. If none of them starts a section, the title is null and the color is 0.
        for (int i = 0; i < 3; i++) {
            ThemeInfo child = this.fragment.adapter.getEntry((rowNumber * 3) + i);
            if (child != null && child.isSectionStart) {
                title = child.getGroupTitle(this.fragment.context);
                titleColor = child.getGroupColor();
                break;
            }
        }
        this.rowView.setTitle(title, titleColor);
    }

    @Override
    public void setItemImage(int row, int col, String key, Bitmap bitmap) {
        if (this.rowView.getTag() instanceof AdThemeInfo) {
            this.adHolder.setItemImage(row, col, key, bitmap);
            return;
        }
        this.itemViews[col].setImageForKey(row * 3 + col, key, bitmap);
    }

    @Override
    public void clearItem(int row, int col) {
        if (this.rowView.getTag() instanceof AdThemeInfo) {
            this.adHolder.clearItem(row, col);
            return;
        }
        // Any cell's clear resets the row tag, so the next image call treats the row as a theme
        // row unless a bind sets a new tag first.
        this.rowView.setTag(null);
        this.itemViews[col].clearItem(row * 3 + col);
        this.itemViews[col].setTag(null);
    }
}
