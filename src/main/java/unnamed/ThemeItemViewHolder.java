/*
 * Binds one grid row of three selectable items in the theme editor and handles taps on them. Each
 * column j has a cover image and a selection indicator, held at the same index in two lists.
 * Column 0 can instead show a separate mark for the local-wallpaper entry, which opens the picker.
 * A tap on a tagged cover first hides the siblings of the old selection. It then pushes the item
 * into the activity's preview, shows the new siblings, scrolls the row below the header and
 * notifies the activity.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.norbelor.launcher.component.themes.diy.ThemeDIYEditActivity;

import java.util.ArrayList;
import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ThemeItemViewHolder<T extends OnlineItem> implements ItemHolder<T>, View.OnClickListener {

    final ThemeDIYEditActivity activity;
    private Drawable defaultCover;

    private ArrayList<ImageView> coverViews;
    private ArrayList<View> itemViews;
    private View selectedMark;

    public ThemeItemViewHolder(ThemeDIYEditActivity activity, View convertView) {
        this.activity = activity;
        defaultCover = convertView.getContext().getResources().getDrawable(R.drawable.p4);
        // Alpha 76 of 255, about 30 percent, so the placeholder looks faded.
        defaultCover.setAlpha(76);

        selectedMark = convertView.findViewById(R.id.o_);
        selectedMark.setOnClickListener(this);

        coverViews = new ArrayList<>();
        ImageView imageView = (ImageView) convertView.findViewById(R.id.cn);
        imageView.setOnClickListener(this);
        coverViews.add(imageView);
        imageView = (ImageView) convertView.findViewById(R.id.cq);
        imageView.setOnClickListener(this);
        coverViews.add(imageView);
        imageView = (ImageView) convertView.findViewById(R.id.a2g);
        imageView.setOnClickListener(this);
        coverViews.add(imageView);

        itemViews  = new ArrayList<>();
        imageView = (ImageView) convertView.findViewById(R.id.a2s);
        // Each indicator keeps the image from the layout unless the activity supplies a custom
        // selection drawable.
        if (ThemeDIYEditActivity.getSelectedMarkDrawable(activity) != null) {
            imageView.setImageDrawable(ThemeDIYEditActivity.getSelectedMarkDrawable(activity));
        }
        itemViews.add(imageView);
        imageView = (ImageView) convertView.findViewById(R.id.a2t);
        if (ThemeDIYEditActivity.getSelectedMarkDrawable(activity) != null) {
            imageView.setImageDrawable(ThemeDIYEditActivity.getSelectedMarkDrawable(activity));
        }
        itemViews.add(imageView);
        imageView = (ImageView) convertView.findViewById(R.id.a2u);
        if (ThemeDIYEditActivity.getSelectedMarkDrawable(activity) != null) {
            imageView.setImageDrawable(ThemeDIYEditActivity.getSelectedMarkDrawable(activity));
        }
        itemViews.add(imageView);
    }

    @Override
    public void clearCover(int index, int j) {
        // The local-wallpaper mark only occupies column 0, so only that column resets it.
        if(j == 0) {
            selectedMark.setVisibility(View.GONE);
            selectedMark.setTag(null);
        }
        coverViews.get(j).setTag(null);
        coverViews.get(j).setImageBitmap(null);
        coverViews.get(j).setVisibility(View.INVISIBLE);
        itemViews.get(j).setVisibility(View.INVISIBLE);
    }

    @Override
    public void bindCover(int rowIndex, int j, Map<String, Bitmap> bitmapMap, T item) {
        // The local-wallpaper entry replaces the column-0 cover with the mark; the tag on the mark
        // routes its tap to the wallpaper picker.
        if (j == 0 && item instanceof LocalWallpaperItem) {
            selectedMark.setVisibility(View.VISIBLE);
            selectedMark.setTag(item);
            coverViews.get(j).setTag(null);
            coverViews.get(j).setImageBitmap(null);
            coverViews.get(j).setVisibility(View.INVISIBLE);
        } else {
            if (j == 0) {
                selectedMark.setVisibility(View.GONE);
                selectedMark.setTag(null);
            }
            // When there is no map or no "cover" bitmap yet, the faded placeholder is shown
            // centered; bindBitmap swaps in the real image later with CENTER_CROP.
            if (bitmapMap == null ? true : bitmapMap.get("cover") == null) {
                coverViews.get(j).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                coverViews.get(j).setImageDrawable(defaultCover);
            } else {
                coverViews.get(j).setScaleType(ImageView.ScaleType.CENTER_CROP);
                coverViews.get(j).setImageBitmap(bitmapMap == null ? null : bitmapMap.get("cover"));
            }
            // Items with an empty cover URL get no tag, so onClick ignores taps on them.
            coverViews.get(j).setTag(!TextUtils.isEmpty(item.cover) ? item : null);
            coverViews.get(j).setVisibility(View.VISIBLE);
        }
        // The indicator follows identity selection in the preview, so a recycled row rebinds to
        // the right state.
        itemViews.get(j).setVisibility(ThemeDIYEditActivity.getPreview(activity).isSelected(item) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void bindBitmap(int rowIndex, int j, String key, Bitmap bitmap) {
        coverViews.get(j).setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverViews.get(j).setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // Cleared cells carry a null tag and stop here.
        if(!(v.getTag() instanceof OnlineItem)) {
            return;
        }

        if(v.getTag() instanceof LocalWallpaperItem) {
            ThemeDIYEditActivity.pickLocalWallpaper(activity, v, this);
        } else {
            onItemSelected(v);
        }
    }


    public void onItemSelected(View v) {
        // This must run before setTheme, because it finds the previous selection by its tag.
        hideOthers(v.getTag());

        ThemeDIYEditActivity.getPreview(activity).setTheme((OnlineItem) v.getTag());

        showSiblings(v);

        try {
            View rowView = v;
            // Walks up to the ancestor directly under the ListView, which is the row. If that
            // row's top is 40 px above the header's bottom, bottom is -40 and the list scrolls up
            // by 40 px over 500 ms. Errors here are ignored so the selection still completes.
            while(rowView.getParent() instanceof View && !(rowView.getParent() instanceof ListView)) {
                rowView =(View) rowView.getParent();
            }
            if(rowView != null) {
                int bottom = rowView.getTop() - ThemeDIYEditActivity.getHeaderView(activity).getHeight();
                if(bottom < 0) {
                    ThemeDIYEditActivity.getListView(activity).smoothScrollBy(bottom, 500);
                }
            }
        } catch (Throwable e) {}

        ThemeDIYEditActivity.onPreviewChanged(activity);
    }

    private void hideOthers(Object obj) {
        // Hides every other child of the previously selected view's parent; nothing happens when
        // no view with that tag is on screen.
        View selectedView = ThemeDIYEditActivity.getPreview(activity).findSelectedView(ThemeDIYEditActivity.getListView(activity), obj);
        if(selectedView != null) {
            ViewGroup baseGrid = (ViewGroup) selectedView.getParent();
            for(int i = baseGrid.getChildCount() - 1; i >= 0; --i) {
                View sibling = baseGrid.getChildAt(i);
                if(sibling != selectedView) {
                    sibling.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void showSiblings(View v) {
        ViewGroup baseGrid = (ViewGroup) v.getParent();
        for(int i = baseGrid.getChildCount() - 1; i >= 0; --i) {
            View sibling = baseGrid.getChildAt(i);
            // The clicked view and the local-wallpaper mark keep their visibility.
            if(sibling == v || sibling == selectedMark) {
                continue;
            }
            sibling.setVisibility(View.VISIBLE);
        }
    }

}
