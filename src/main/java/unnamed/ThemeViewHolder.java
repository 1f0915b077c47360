/*
 * Fills one grid cell from a MediaItem: the item goes in the view's tag, where the fragment's
 * click handler reads it, the adapter's click listener is attached, and title, origin and view
 * count are shown. The cover comes from the map passed to bind, and setImage updates it later when
 * a load finishes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.norbelor.launcher.features.feedfalls.ui.CoverImageView;

import java.util.Map;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ThemeViewHolder extends ItemViewHolder2 {
    final ThemeAdapter adapter;

    public ThemeViewHolder(ThemeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public void bind(MediaItem item, Map<String, Bitmap> bitmaps, int position) {
        itemView.setTag(item);
        itemView.setOnClickListener(adapter.clickListener);
        TextView title = (TextView) itemView.findViewById(R.id.o_);
        title.setText(item.title);
        TextView author = (TextView) itemView.findViewById(R.id.p7);
        TextView views = (TextView) itemView.findViewById(R.id.p8);
        author.setText(item.origin);
        views.setText(item.getViewsText(adapter.context));
        // Only the "image" entry is read. A missing or unusable bitmap clears the image view.
        CoverImageView imageView = (CoverImageView) itemView.findViewById(R.id.cz);
        if (BitmapUtils.isBitmapUsable(bitmaps.get("image"))) {
            imageView.setImageBitmap(bitmaps.get("image"), true);
        } else {
            imageView.setImageDrawable(null);
        }

    }

    /**
     * Unlike bind, an unusable bitmap leaves the current image in place instead of clearing it.
     */
    public void setImage(String imageKey, Bitmap image) {
        CoverImageView imageView = (CoverImageView) itemView.findViewById(R.id.cz);
        if (BitmapUtils.isBitmapUsable(image)) {
            imageView.setImageBitmap(image, true);
        }
    }
}
