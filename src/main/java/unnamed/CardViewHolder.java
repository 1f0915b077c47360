/*
 * Holds the views of one gallery card and fills them from an AppInfo3, switching between an info
 * block and a promo block for a PromoCardItem. Images come from the host's bitmapCache.second,
 * keyed by URL, when present. Otherwise a placeholder is shown and a ThumbnailRequest carrying
 * this holder's position and row view goes to host.loadImage. bindInfo writes to the host's
 * calendar and reads its date format, so every holder bound by that host works on the same
 * calendar object.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.component.CoverImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class CardViewHolder {
    private TextView footerText;
    ImageView footerIconView;
    private View footerBlock;
    private View actionButton;

    private TextView dateText;
    private TextView timeText;
    private TextView titleText;
    private TextView subtitleText;

    private TextView promoActionText;
    private TextView promoDetailText;
    private TextView promoSubtitleText;
    private TextView promoTitleText;
    ImageView promoIconView;
    CoverImageView promoCoverView;

    ImageView iconView;
    ImageView imageView;
    View itemView;
    private View promoBlock;

    private View infoBlock;
    /**
     * List position of the bound item, sent with each ThumbnailRequest.
     */
    int position;

    final PredictionGalleryController host;

    /**
     * Last bound item; bind compares against it to skip rebinding the same promo.
     */
    AppInfo3 item;

    @SuppressWarnings("deprecation")
    public CardViewHolder(PredictionGalleryController host, View v) {
        this.host = host;
        itemView = v;
        // Both blocks contain an R.id.gx view, and each is looked up inside its own block, so
        // imageView and promoCoverView are separate views.
        infoBlock = v.findViewById(R.id.gw);
        promoBlock = v.findViewById(R.id.h6);
        imageView = (ImageView)infoBlock.findViewById(R.id.gx);
        iconView = (ImageView)infoBlock.findViewById(R.id.icon);
        dateText = (TextView)infoBlock.findViewById(R.id.gy);
        timeText = (TextView)infoBlock.findViewById(R.id.gz);
        titleText = (TextView)infoBlock.findViewById(R.id.d5);
        subtitleText = (TextView)infoBlock.findViewById(R.id.h5);

        footerText = (TextView)infoBlock.findViewById(R.id.h4);
        footerIconView = (ImageView)infoBlock.findViewById(R.id.h3);
        footerBlock = infoBlock.findViewById(R.id.h2);

        actionButton = infoBlock.findViewById(R.id.fq);

        promoCoverView = (CoverImageView)promoBlock.findViewById(R.id.gx);
        promoIconView = (ImageView)promoBlock.findViewById(R.id.h7);
        promoTitleText = (TextView)promoBlock.findViewById(R.id.h8);
        promoSubtitleText = (TextView)promoBlock.findViewById(R.id.h9);
        promoDetailText = (TextView)promoBlock.findViewById(R.id.ei);
        promoActionText = (TextView)promoBlock.findViewById(R.id.en);

        // The promo action shows a plain colour, with drawable a7 layered over it only while
        // pressed.
        promoDetailText.setText(R.string.m4);
        Drawable fgDrawable = host.context.getResources().getDrawable(R.drawable.a7);
        ColorDrawable bgDrawable = new ColorDrawable(UrlBuilder.parseColorOrDefault("#009de6"));
        LayerDrawable bg = new LayerDrawable(new Drawable[]{bgDrawable, fgDrawable});

        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, bg);
        d.addState(new int[]{}, bgDrawable);
        promoActionText.setBackgroundDrawable(d);

        actionButton.setBackgroundDrawable(host.context.getResources().getDrawable(R.drawable.sf));
    }
    
    public View getImageView() {
        // For promo cards the returned view is h0 inside the promo block rather than a field.
        return item instanceof PromoCardItem ? promoBlock.findViewById(R.id.h0) : imageView;
    }

    public void bind(AppInfo3 item, int position) {
        // Binding the same promo instance again returns early, so its click views and ad listener
        // are not registered twice.
        if (item instanceof PromoCardItem && item == this.item) {
            return;
        }

        this.position = position;
        this.item = item;

        // Info cards send clicks to the host; promo cards clear the row listener and rely on
        // registerClickViews instead.
        if (item instanceof PromoCardItem) {
            itemView.setOnClickListener(null);
            bindPromo((PromoCardItem) this.item);
        } else {
            bindInfo();
            itemView.setOnClickListener(host);
        }
    }

    @SuppressWarnings("deprecation")
    private void bindInfo() {
        infoBlock.setVisibility(View.VISIBLE);
        promoBlock.setVisibility(View.GONE);

        // The date is shown in GMT+8: setTimeZone keeps the instant and recomputes fields in that
        // zone, then hour, minute and second are zeroed to get that day's start.
        Date date = new Date(item.time);
        host.calendar.setTime(date);
        host.calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        host.calendar.set(Calendar.HOUR_OF_DAY, 0);
        host.calendar.set(Calendar.MINUTE, 0);
        host.calendar.set(Calendar.SECOND, 0);
        Date actual = host.calendar.getTime();
        String dateString = host.dateFormat.format(actual);
        Spannable spannable = new SpannableString(dateString);

        // Text before the first '/' is drawn at 26dp and the rest at 13dp; for a formatted
        // "12/05", "12" is large and "/05" small.
        int i = dateString.indexOf('/');
        spannable.setSpan(new AbsoluteSizeSpan(26, true), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(13, true), i, dateString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateText.setText(spannable);
        timeText.setText(host.context.getString(R.string.a5l, item.count));

        Drawable clockDrawable = host.context.getResources().getDrawable(R.drawable.sz);
        // The clock icon is 13dp square, with 4dp of padding before the count text.
        clockDrawable.setBounds(0, 0, ThemeResources.dipToPixels(host.context, 13), ThemeResources.dipToPixels(host.context, 13));
        timeText.setCompoundDrawablePadding(ThemeResources.dipToPixels(host.context, 4));
        timeText.setCompoundDrawables(clockDrawable, null, null, null);

        titleText.setText(item.title);
        subtitleText.setText(item.subtitle);

        // The main image takes the full-height path, with MATRIX scale and a scaled URL; the icons
        // do not.
        loadImage(imageView, item.imageUrl, true);
        loadImage(iconView, item.iconUrl, false);

        boolean hasFooter = !TextUtils.isEmpty(item.footerLabel);
        if (hasFooter) {
            footerBlock.setVisibility(View.VISIBLE);
            footerText.setText(item.footerLabel);
            loadImage(footerIconView, item.footerIconUrl, false);
            // The tint is set or cleared on each bind, so a reused holder does not keep the
            // previous card's footer colour.
            Drawable background = footerBlock.getBackground();
            if (background != null) {
                if (item.footerColor != null) {
                    background.setColorFilter(UrlBuilder.parseColorOrDefault(item.footerColor), PorterDuff.Mode.SRC_IN);
                } else {
                    background.setColorFilter(null);
                }
            }
        } else {
            footerBlock.setVisibility(View.GONE);
        }

        TextView textView = (TextView) actionButton.findViewById(R.id.fr);
        Drawable background = actionButton.getBackground();
        // Done actions get a grey tint and one label, pending ones an orange tint and another.
        if (item.actionDone) {
            background.setColorFilter(0xff666666, PorterDuff.Mode.SRC_IN);
            textView.setText(R.string.a1l);
        } else {
            background.setColorFilter(0xffffa606, PorterDuff.Mode.SRC_IN);
            textView.setText(R.string.a5h);
        }
        actionButton.setBackgroundDrawable(background);

    }

    private void bindPromo(PromoCardItem item) {
        infoBlock.setVisibility(View.GONE);
        promoBlock.setVisibility(View.VISIBLE);
    
        loadImage(promoCoverView, item.imageUrl, false);
        loadImage(promoIconView, item.iconUrl, false);
        promoTitleText.setText(item.title);
        promoSubtitleText.setText(item.subtitle);
        promoActionText.setText(item.getActionLabel());

        List<View> views = new ArrayList<View>();
        views.add(promoActionText);
        views.add(promoCoverView);
        views.add(promoIconView);
        // Clicks on the promo action, cover and icon are handled through the item's registered
        // views, not the row listener.
        item.registerClickViews(promoBlock, views);

        if (item.hasNativeAd() && promoActionText != null) {
            CardFuture future = (CardFuture) item.getAdHolder().getFuture();
            future.addListener(new CardListener() {
            });
        }

    }

    /**
     * The raw URL is looked up in host.bitmapCache.second, which CardListAdapter fills from views
     * already on screen. On a hit the bitmap is shown directly: CENTER_CROP for a CoverImageView,
     * MATRIX for the full-height image and FIT_XY otherwise. On a miss the placeholder is shown
     * centred and a request with this holder's position, row view and the host's UI handler goes
     * to host.loadImage.
     */
    private void loadImage(ImageView targetView, String url, boolean fullHeight) {
        if (host.bitmapCache.second.containsKey(url)) {
            if (targetView instanceof CoverImageView) {
                ((CoverImageView) targetView).setImageBitmap(host.bitmapCache.second.get(url), true);
                targetView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                if (fullHeight) {
                    targetView.setScaleType(ImageView.ScaleType.MATRIX);
                } else {
                    targetView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                targetView.setImageBitmap(host.bitmapCache.second.get(url));
            }
        } else {
            targetView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            targetView.setImageDrawable(host.placeholder);
            String loaderUrl = url;
            // Only the full-height image requests a URL rewritten by UrlBuilder.scaleImageUrl; the
            // cache lookup above still uses the raw URL.
            if (fullHeight) {
                loaderUrl = UrlBuilder.scaleImageUrl(host.context, url);
            }
            host.loadImage(new ThumbnailRequest(position, itemView, host.uiHandler, loaderUrl, targetView, fullHeight));
        }
    }
}
