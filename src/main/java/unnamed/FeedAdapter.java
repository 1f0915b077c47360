/*
 * Turns the panel's item list into list rows, all inflated from one layout that holds an image,
 * headline, badge and ad marker. Ad items hand the row to their native ad object for view
 * registration and show a "Sponsored" badge. Other items get a badge chosen by type and send their
 * clicks to the panel. The badge's tag remembers the item the row last showed, which is how a
 * rebind of the same ad is spotted and how a replaced ad gets unregistered. Rows with no image, or
 * with an ad that is not ready, are hidden.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetix.ad.google.nativead.GGNativeAdAdapter;

import java.util.ArrayList;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class FeedAdapter extends BaseAdapter {

    final LeapPanel panel;
    private LayoutInflater inflater;
    /**
     * Only ever 0, so list positions index panel.items directly.
     */
    private int headerCount = 0;

    FeedAdapter(LeapPanel panel, Context context) {
        this.panel = panel;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return panel.items.size() + headerCount;
    }

    @Override
    public Object getItem(int position) {
        return panel.items.get(position - headerCount);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, any recycled row may have shown an ad or a plain item before,
        // which is why getView resets visibility, the click listener and the ad registration on
        // every bind.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdViewHolder holder = null;
        if (convertView == null) {
            holder = new AdViewHolder();
            convertView = inflater.inflate(R.layout.ea, parent, false);
            holder.container = convertView.findViewById(R.id.tk);
            holder.image = (ImageView) convertView.findViewById(R.id.cz);
            holder.headline = (TextView) convertView.findViewById(R.id.o_);
            holder.badge = (TextView) convertView.findViewById(R.id.tl);
            holder.adMarker = convertView.findViewById(R.id.ei);
            // Each row gets its own drawable, so the colour filter set per item below affects only
            // this badge.
            holder.badge.setBackgroundDrawable(new RoundedFillDrawable(panel.context));
            // The container is the only view passed as a click target to
            // registerView.
            holder.clickTargets.add(holder.container);
            convertView.setTag(holder);
        } else {
            holder = (AdViewHolder) convertView.getTag();
        }
        LeapItem item = panel.items.get(position - headerCount);
        // A recycled row may have been set GONE by an earlier bind, so it is made visible again
        // first.
        holder.container.setVisibility(View.VISIBLE);
        convertView.setVisibility(View.VISIBLE);
        if (item instanceof LeapAdItem) {
            LeapAdItem adItem = (LeapAdItem) item;
            final boolean sameItem;
            // Identity check against the item last bound to this row.
            if (item == holder.badge.getTag()) {
                sameItem = true;
            } else {
                sameItem = false;
                // A different item is replacing an ad in this row, so that ad's view registration
                // is dropped before the row is reused.
                if (holder.badge.getTag() instanceof LeapAdItem) {
                    final LeapAdItem preItem = (LeapAdItem) holder.badge.getTag();
                    if (preItem.nativeAd != null) {
                        preItem.nativeAd.unregisterView();
                    }
                }
            }
            holder.badge.setTag(item);
            // Clears the panel listener that a plain item may have set; ad clicks go through the
            // registration below.
            holder.container.setOnClickListener(null);
            panel.bindAd(adItem, 2);
            // Unloaded, failed or image-less ads hide the whole row and drop any bitmap left over
            // from the previous item.
            if (!adItem.loaded || adItem.failed
                    || adItem.nativeAd == null || TextUtils.isEmpty(item.imageUrl)) {
                holder.container.setVisibility(View.GONE);
                holder.image.setImageDrawable(null);
                convertView.setVisibility(View.GONE);
            } else {
                // Registration is skipped only when the same ad is rebound and is still
                // registered.
                if (!sameItem || !adItem.nativeAd.isRegistered()) {
                    if (AdUtil.isGgNativeAd(adItem.nativeAd)) {
                        // For this ad type the interaction object is reset and cleared, given the
                        // headline and image views to fill, populated, and then registered on the
                        // container.
                        GgAdInteraction interaction = (GgAdInteraction) adItem.nativeAd.getAdObject();
                        interaction.reset();
                        interaction.clearViews();
                        GGNativeAdAdapter.AdViewElements elements = new GGNativeAdAdapter.AdViewElements();
                        elements.mHeadlineView = holder.headline;
                        elements.mImageView = holder.image;
                        interaction.setAdViewElements(elements);
                        interaction.populateViews();
                        interaction.registerView(holder.container);
                    } else {
                        // Other ads register the whole row, getting a fresh copy of clickTargets
                        // on each registration.
                        adItem.nativeAd.registerView(convertView, new ArrayList<View>(holder.clickTargets));
                    }
                }
                holder.adMarker.setVisibility(View.VISIBLE);
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.getBackground().setColorFilter(0xd865f530, PorterDuff.Mode.SRC_IN);
                holder.badge.setText("Sponsored");

                holder.headline.setText(adItem.title);
                // Images are shown only while the curtain is expanded: a cache hit is shown at
                // once; otherwise the view is cleared and the loader is asked, and a request it
                // returns already done is shown straight away.
                if (panel.curtain.isExpanded()) {
                    Bitmap bitmap = panel.bitmapCache.getBitmap(item.imageUrl);
                    if (BitmapUtils.isBitmapUsable(bitmap)) {
                        panel.showBitmap(holder.image, bitmap);
                    } else {
                        holder.image.setImageDrawable(null);
                        ViewBitmapRequest request = new ViewBitmapRequest(holder.image, item.imageUrl,
                                item.imageUrl);
                        holder.image.setTag(item.imageUrl);
                        if (panel.imageLoader != null) {
                            ViewBitmapRequest done = (ViewBitmapRequest) panel.imageLoader.loadBitmap(request);
                            if (done != null && BitmapUtils.isBitmapUsable(done.bitmap)) {
                                panel.showBitmap(holder.image, done.bitmap);
                            }
                        }
                    }
                } else {
                    holder.image.setImageDrawable(null);
                }
            }
        } else {
            // A plain item is replacing an ad in this row, so that ad's registration is dropped
            // and it stops tracking this row.
            if (holder.badge.getTag() instanceof LeapAdItem) {
                final LeapAdItem preItem = (LeapAdItem) holder.badge.getTag();
                if (preItem.nativeAd != null) {
                    preItem.nativeAd.unregisterView();
                }
            }
            // No image URL hides the row, just as for an ad that is not ready.
            if (TextUtils.isEmpty(item.imageUrl)) {
                holder.container.setVisibility(View.GONE);
                holder.image.setImageDrawable(null);
                convertView.setVisibility(View.GONE);
            } else {

                holder.adMarker.setVisibility(View.GONE);
                holder.headline.setText(item.title);
                if (panel.curtain.isExpanded()) {
                    Bitmap bitmap = panel.bitmapCache.getBitmap(item.imageUrl);
                    if (BitmapUtils.isBitmapUsable(bitmap)) {
                        panel.showBitmap(holder.image, bitmap);
                    } else {
                        holder.image.setImageDrawable(null);
                        ViewBitmapRequest request = new ViewBitmapRequest(holder.image, item.imageUrl,
                                item.imageUrl);
                        holder.image.setTag(item.imageUrl);
                        if (panel.imageLoader != null) {
                            ViewBitmapRequest done = (ViewBitmapRequest) panel.imageLoader.loadBitmap(request);
                            if (done != null && BitmapUtils.isBitmapUsable(done.bitmap)) {
                                panel.showBitmap(holder.image, done.bitmap);
                            }
                        }
                    }
                } else {
                    holder.image.setImageDrawable(null);
                }
                holder.badge.setVisibility(View.VISIBLE);
                // Types 0, 100 and 101 read "Theme", 2 reads "News" and 102 reads "Recommend"; any
                // other type keeps the badge's space but hides it with INVISIBLE.
                switch (item.type) {
                    case 0:
                    case 100:
                    case 101:
                        holder.badge.getBackground().setColorFilter(0xd8009dff, PorterDuff.Mode.SRC_IN);
                        holder.badge.setText("Theme");
                        break;
                    case 2:
                        holder.badge.getBackground().setColorFilter(0xd8f53930, PorterDuff.Mode.SRC_IN);
                        holder.badge.setText("News");
                        break;
                    case 102:
                        holder.badge.getBackground().setColorFilter(0xd8ff9900, PorterDuff.Mode.SRC_IN);
                        holder.badge.setText("Recommend");
                        break;
                    default:
                        holder.badge.setVisibility(View.INVISIBLE);
                        break;
                }
            }
            // Set even when the row is hidden, so the next bind compares against this item.
            holder.badge.setTag(item);
            holder.container.setOnClickListener(panel);
        }
        return convertView;
    }

    public void refresh() {

    }

}
