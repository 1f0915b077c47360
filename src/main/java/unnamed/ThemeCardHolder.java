/*
 * Binds one AppItem to a theme card: title, subtitle, rating badge, detail text, an action button
 * that depends on install state, and icon and cover images. The constructor finds the child views
 * once and builds pressed-state backgrounds. bind fills the views from the item and from any
 * bitmaps already cached under the "icon" and "cover" keys, falling back to a placeholder
 * drawable. bindImage later swaps in bitmaps that finish loading. The action button, overlay and
 * action area all use the adapter's shared click listener, with the item set as each view's tag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;

import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class ThemeCardHolder implements ItemHolder<AppItem> {

    /**
     * Fixed at true here; when false, the overlay and action area get plain white backgrounds and
     * no tags or click listeners.
     */
    private boolean showExtras = true;

    private ViewGroup root;
    private ImageView icon;
    private TextView title;
    private TextView subtitle;
    private TextView detail;
    private ImageView badge;
    private TextView actionButton;
    private CoverImageView cover;

    private TextView label;

    private View primaryOverlay;
    private View secondaryAction;
    private View tertiaryAction;
    private View actionArea;

    private ImageView placeholder;

    /**
     * Provides the context for resources and the click listener shared by the cards.
     */
    final CardListView adapter;

    public ThemeCardHolder(CardListView adapter, View itemView) {
        this.adapter = adapter;
        this.root = (ViewGroup) itemView;

        icon = (ImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.d5);
        subtitle = (TextView) itemView.findViewById(R.id.hb);
        detail = (TextView) itemView.findViewById(R.id.hc);
        badge = (ImageView) itemView.findViewById(R.id.hd);
        actionButton = (TextView) itemView.findViewById(R.id.fk);
        cover = (CoverImageView) itemView.findViewById(R.id.cz);

        label = (TextView) itemView.findViewById(R.id.d0);

        primaryOverlay = itemView.findViewById(R.id.eo);
        secondaryAction = itemView.findViewById(R.id.ha);
        tertiaryAction = itemView.findViewById(R.id.h_);
        actionArea = itemView.findViewById(R.id.ep);

        placeholder = (ImageView) itemView.findViewById(R.id.ei);

        // The action area and the overlay get separate drawable instances, since a Drawable keeps
        // a single callback to the view that shows it.
        ColorDrawable emptyDrawable = new ColorDrawable(0xffffffff);
        LayerDrawable normalDrawable = new LayerDrawable(new Drawable[] {
                emptyDrawable, adapter.context.getResources().getDrawable(R.drawable.cn)
        });
        // When pressed, R.drawable.cn is layered over white; every other state shows white alone.
        // The empty state set matches anything, so it is added last, because StateListDrawable
        // picks the first matching entry.
        StateListDrawable normalGrid = new StateListDrawable();
        normalGrid.addState(new int[] {
                android.R.attr.state_pressed
        }, normalDrawable);
        normalGrid.addState(new int[] {}, emptyDrawable);

        ColorDrawable focusedEmptyDrawable = new ColorDrawable(0xffffffff);
        LayerDrawable focusedDrawable = new LayerDrawable(new Drawable[] {
                focusedEmptyDrawable, adapter.context.getResources().getDrawable(R.drawable.cn)
        });
        StateListDrawable focusedGrid = new StateListDrawable();
        focusedGrid.addState(new int[] {
                android.R.attr.state_pressed
        }, focusedDrawable);
        focusedGrid.addState(new int[] {}, focusedEmptyDrawable);

        if (showExtras) {
            actionArea.setBackgroundDrawable(normalGrid);
            primaryOverlay.setBackgroundDrawable(focusedGrid);
        } else {
            actionArea.setBackgroundDrawable(emptyDrawable);
            primaryOverlay.setBackgroundDrawable(focusedEmptyDrawable);
        }
    }

    @Override
    public void bind(int index, int position, Map<String, Bitmap> cacheBitmaps, AppItem item) {
        Object obj = root.getTag();

        if (obj != null && obj instanceof ThemeItemTag && obj == item) {
        }

        root.setTag(item);
        // Each bind resets the first child's and the placeholder's visibility instead of relying
        // on whatever a reused view held before.
        root.getChildAt(0).setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.GONE);
        // With no overlay, the secondary and tertiary actions are hidden too. With an overlay,
        // only primaryOverlay is shown, and the other two keep their previous visibility.
        if (item.hasOverlay()) {
            primaryOverlay.setVisibility(View.VISIBLE);
        } else {
            secondaryAction.setVisibility(View.GONE);
            tertiaryAction.setVisibility(View.GONE);
            primaryOverlay.setVisibility(View.GONE);
        }
        title.setText(item.getTitle());

        // These four visibilities are set again on every bind, since a reused view keeps whatever
        // was set last.
        subtitle.setVisibility(View.VISIBLE);
        badge.setVisibility(View.VISIBLE);
        detail.setVisibility(View.VISIBLE);
        label.setVisibility(View.GONE);
        subtitle.setText(item.getSubtitle());
        badge.setImageDrawable(new RatingDrawable(adapter.context, item.getRating(),
                ThemeResources.dipToPixels(adapter.context, 1.0f)));
        detail.setText(item.getDetail());
        Drawable normal;
        // Install state is checked on every bind, so the button follows packages added or removed
        // since the card was last shown.
        if (PackageUtils.isInstalled(adapter.context, item.getPackageName())) {
            normal = adapter.context.getResources().getDrawable(R.drawable.jn);
            actionButton.setTextColor(0xff00b8df);
            actionButton.setText(R.string.a5o);
        } else {
            normal = adapter.context.getResources().getDrawable(R.drawable.jm);
            actionButton.setTextColor(0xffffffff);
            actionButton.setText(R.string.kj);
        }
        // Built new on each bind because the base drawable changes with install state; the pressed
        // entry adds R.drawable.a7 on top.
        LayerDrawable normalButton = new LayerDrawable(new Drawable[] {
                normal, adapter.context.getResources().getDrawable(R.drawable.a7)
        });
        StateListDrawable gd = new StateListDrawable();
        gd.addState(new int[] {
                android.R.attr.state_pressed
        }, normalButton);
        gd.addState(new int[] {}, normal);
        actionButton.setBackgroundDrawable(gd);

        // A usable cached bitmap is shown at once. Otherwise placeholder p4 is shown with
        // CENTER_INSIDE, which makes setIconBitmap and setCoverBitmap fade the real image in when
        // it arrives.
        if (cacheBitmaps != null && BitmapUtils.isBitmapUsable(cacheBitmaps.get("icon"))) {
            setIconBitmap(icon, cacheBitmaps.get("icon"));
        } else {
            icon.setImageResource(R.drawable.p4);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        if (cacheBitmaps != null && BitmapUtils.isBitmapUsable(cacheBitmaps.get("cover"))) {
            setCoverBitmap(cover, cacheBitmaps.get("cover"));
        } else {
            cover.setImageResource(R.drawable.p4);
            cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        actionButton.setTag(item);
        actionButton.setOnClickListener(adapter.clickListener);
        if (showExtras) {
            primaryOverlay.setTag(item);
            primaryOverlay.setOnClickListener(adapter.clickListener);
            actionArea.setTag(item);
            actionArea.setOnClickListener(adapter.clickListener);
        }
    }

    @Override
    public void bindImage(int index, int position, String tag, Bitmap bitmap) {
        // The tag picks the view to update. An unusable bitmap leaves the current image as it is,
        // and any other tag does nothing.
        if ("icon".equals(tag) && BitmapUtils.isBitmapUsable(bitmap)) {
            setIconBitmap(icon, bitmap);
        }

        if ("cover".equals(tag) && BitmapUtils.isBitmapUsable(bitmap)) {
            setCoverBitmap(cover, bitmap);
        }
    }

    @Override
    public void recycle(int index, int position) {
        if (root.getTag() instanceof ThemeItemTag) {
        }
        icon.setTag(null);
        cover.setTag(null);
        actionButton.setTag(null);
        // The overlay and action area keep their item tags until the next bind replaces them.
        root.setTag(null);
    }

    private void setCoverBitmap(CoverImageView imageView, Bitmap bitmap) {
        // The fade runs only while the view is not yet CENTER_CROP, i.e. for the first real bitmap
        // after the placeholder; later bitmaps appear without animation. Setting CENTER_CROP
        // afterwards is what marks the view for this check.
        if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            imageView.startAnimation(AnimationUtils.loadAnimation(adapter.context, android.R.anim.fade_in));
        }
        imageView.setImageBitmap(bitmap, true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Same fade rule as setCoverBitmap, using the plain ImageView setter.
     */
    private void setIconBitmap(ImageView imageView, Bitmap bitmap) {
        if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            imageView.startAnimation(AnimationUtils.loadAnimation(adapter.context, android.R.anim.fade_in));
        }
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

}
