/*
 * Fills one list row from a Deal: title, price, a struck-through old price with an optional
 * parenthesised discount, an icon image, and a header shown only on the first row.
 * ImageGridAdapter calls bindItem with whatever cached bitmaps it has (or none), bindImage when a
 * single load finishes later, and recycle for a column with no item. setImage fades the icon in
 * only when it replaces the placeholder, using the scale type as the marker: the placeholder is
 * set with CENTER_INSIDE and every loaded image with CENTER_CROP.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class GridItemViewHolder implements ItemHolder<Deal> {
    final ImageGridAdapter adapter;
    private ViewGroup root;
    private ImageView iconView;
    private TextView titleView;
    private TextView priceView;
    private TextView oldPriceView;
    private TextView discountView;
    private View headerView;
    private View footerView;
    private View oldPriceContainer;

    public GridItemViewHolder(ImageGridAdapter adapter, View view) {
        this.adapter = adapter;
        root = (ViewGroup) view;
        iconView = (ImageView) view.findViewById(R.id.icon);
        titleView = (TextView) view.findViewById(R.id.em);
        priceView = (TextView) view.findViewById(R.id.nf);
        oldPriceView = (TextView) view.findViewById(R.id.nh);
        discountView = (TextView) view.findViewById(R.id.ni);
        headerView = view.findViewById(R.id.ha);
        footerView = view.findViewById(R.id.h_);
        oldPriceContainer = view.findViewById(R.id.ng);
        // setFlags replaces all of the paint's flags, so anti-aliasing has to be set again
        // alongside the strike-through.
        oldPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        ColorDrawable background = new ColorDrawable(-1);
        LayerDrawable pressedBackground = new LayerDrawable(new Drawable[]{background,
                adapter.context.getResources().getDrawable(R.drawable.cn)});
        // StateListDrawable uses the first entry whose states match, and the empty state set
        // matches anything, so the pressed entry must be added before the plain one.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
        states.addState(new int[0], background);
        root.findViewById(R.id.gj).setBackgroundDrawable(states);
        // The adapter's listener is read once here, so setItemClickListener has to run before
        // holders are built for it to reach them.
        root.setOnClickListener(adapter.clickListener);
    }

    @Override
    public void bindItem(int position, int column, Map<String, Bitmap> bitmaps, Deal item) {
        // The Deal becomes the root view's tag, so it can be reached from the clicked view.
        root.setTag(item);
        titleView.setText(item.title);
        priceView.setText(item.price);
        if (TextUtils.isEmpty(item.oldPrice)) {
            oldPriceContainer.setVisibility(View.GONE);
        } else {
            oldPriceContainer.setVisibility(View.VISIBLE);
            oldPriceView.setText(item.oldPrice);
            if (!TextUtils.isEmpty(item.discount)) {
                // For example, a discount of "20%" shows as "(20%)"; an empty discount clears any
                // text left from a previously bound deal.
                discountView.setText("(" + item.discount + ")");
            } else {
                discountView.setText("");
            }
        }
        // A missing map or an unusable icon falls back to the placeholder, whose CENTER_INSIDE
        // scale type makes setImage fade in the real image when it arrives.
        if (bitmaps != null && BitmapUtils.isBitmapUsable(bitmaps.get("icon"))) {
            setImage(iconView, bitmaps.get("icon"));
        } else {
            iconView.setImageResource(R.drawable.p4);
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Position here is the row index that bindRow passes, so the header appears on the first
        // row only.
        if (position == 0) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindImage(int position, int column, String key, Bitmap bitmap) {
        // Keys other than "icon" are ignored, as is a bitmap that is null or no longer usable.
        if ("icon".equals(key) && BitmapUtils.isBitmapUsable(bitmap)) {
            setImage(iconView, bitmap);
        }
    }

    @Override
    public void recycle(int position, int column) {
        iconView.setTag(null);
        root.setTag(null);
    }

    private void setImage(ImageView view, Bitmap bitmap) {
        // fade in only when replacing the placeholder
        if (view.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            view.startAnimation(AnimationUtils.loadAnimation(adapter.context, android.R.anim.fade_in));
        }
        view.setImageBitmap(bitmap);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
