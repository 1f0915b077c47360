/*
 * Exposes the host PredictionGalleryController's items to a list widget. It inflates one card
 * layout per view and keeps a CardViewHolder in each view's tag for reuse. Before every data
 * change notification it copies the bitmaps already shown by the card at the gallery's current
 * position into host.bitmapCache.second, keyed by URL. The rebind that follows can then show those
 * bitmaps straight from the cache instead of the placeholder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class CardListAdapter extends BaseAdapter {
    final PredictionGalleryController host;

    CardListAdapter(PredictionGalleryController controller) {
        this.host = controller;
    }

    @Override
    public int getCount() {
        return host.items.size();
    }

    @Override
    public Object getItem(int i) {
        return host.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they do not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = host.inflater.inflate(R.layout.an, null);
        }
        // A freshly inflated view has no tag yet, so a holder is built on first use and kept for
        // every later rebind of that view.
        CardViewHolder holder = (CardViewHolder)convertView.getTag();
        if (holder == null) {
            holder = new CardViewHolder(host, convertView);
            convertView.setTag(holder);
        }

        holder.bind((AppInfo3)getItem(position), position);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only a current position inside the list is handled; otherwise nothing is saved, but the
        // notification still goes out.
        if (getCount() >=0 && host.gallery.getCurrentPosition() >= 0 && host.gallery.getCurrentPosition() < getCount()) {
            AppInfo3 currentItem = (AppInfo3) getItem(host.gallery.getCurrentPosition());
            CardViewHolder holder = host.findHolder(currentItem);
            if (holder != null) {
                // Stores the current gallery position in bitmapCache.first before its bitmaps are
                // saved.
                host.bitmapCache.first.set(host.gallery.getCurrentPosition());
                cacheBitmap(currentItem.footerIconUrl, holder.footerIconView);
                // Promo cards show their icon and cover in the promo views, so those views are
                // read instead.
                cacheBitmap(currentItem.iconUrl, currentItem instanceof PromoCardItem ? holder.promoIconView : holder.iconView);
                cacheBitmap(currentItem.imageUrl, currentItem instanceof PromoCardItem ? holder.promoCoverView : holder.imageView);
            }
        }
        super.notifyDataSetChanged();
    }

    private void cacheBitmap(String url, ImageView imageView) {
        // Only a BitmapDrawable holding a usable bitmap is saved; any other drawable is skipped.
        if (imageView != null && imageView.getDrawable() instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            if (BitmapUtils.isBitmapUsable(bitmap)) {
                host.bitmapCache.second.put(url, bitmap);
            }
        }
    }
}
