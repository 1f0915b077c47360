/*
 * Binds one row of the album list. On each bind it highlights the row when its index equals the
 * list's checked position, and shows the album's thumbnail or a faded placeholder. It also fills
 * in the album's name and photo count. It reads the list view through the adapter that created it,
 * so that adapter's list view must be set before rows are bound.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

class AlbumItemHolder implements BitmapTarget<Album> {

    View itemView;
    final AlbumListAdapter adapter;
    Drawable placeholderDrawable;

    public AlbumItemHolder(AlbumListAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
        placeholderDrawable = itemView.getContext().getResources().getDrawable(R.drawable.p4);
        // The placeholder alpha is (int)(255 * 0.3) = 76, so albums without a usable thumbnail
        // show a faint icon.
        placeholderDrawable.setAlpha((int) (255 * 0.3));
    }


    @Override
    public void clear(int itemTag, int taskIndex) {

    }

    @Override
    public void bind(int taskIndex, int itemTag, Bitmap bitmap, Album item) {
        // taskIndex is compared with the list's checked position. Only the matching row gets the
        // highlight color; every other row is set transparent, so a highlight from an earlier bind
        // doesn't stay.
        if (adapter.listView2.getCheckedItemPosition() == taskIndex) {
            itemView.setBackgroundColor(0xfff0f0f0);
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        itemView.setId(taskIndex);

        ImageView thumb = (ImageView) itemView.findViewById(R.id.a5t);
        if (thumb != null) {
            // A usable bitmap fills the thumbnail by cropping; otherwise the smaller placeholder
            // is centred without scaling up.
            if (BitmapUtils.isBitmapUsable(bitmap)) {
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumb.setImageBitmap(bitmap);
            } else {
                thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                thumb.setImageDrawable(placeholderDrawable);
            }
        }
        TextView nameLabel = (TextView) itemView.findViewById(R.id.a5u);
        if (nameLabel != null) {
            nameLabel.setText(item.getName());
        }
        TextView countLabel = (TextView) itemView.findViewById(R.id.a5v);
        if (countLabel != null) {
            // A count of 12, for example, shows as "(12)".
            countLabel.setText(String.format("(%d)", item.getCount()));
        }
    }

}
