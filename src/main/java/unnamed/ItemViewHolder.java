package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Map;

/**
 * The holder of one picture cell: its image view shows the picture's banner once it has loaded;
 * an empty cell hides. The cell's tag is its picture (the list's item click opens it), so a holder
 * is made again for each bind and takes the image view the first one added.
 */
public class ItemViewHolder implements ItemHolder<SharePicture> {
    public final View cell;
    public final ImageView image;

    public ItemViewHolder(Object adapter, View cell) {
        this.cell = cell;
        ImageView found = cell instanceof ImageView ? (ImageView) cell : null;
        if (found == null && cell instanceof ViewGroup && ((ViewGroup) cell).getChildCount() > 0) {
            found = (ImageView) ((ViewGroup) cell).getChildAt(0);
        } else if (found == null && cell instanceof ViewGroup) {
            found = new ImageView(cell.getContext());
            found.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((ViewGroup) cell).addView(found, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.image = found;
    }

    @Override
    public void bind(int row, int column, Map<String, Bitmap> images, SharePicture item) {
        cell.setVisibility(View.VISIBLE);
        cell.setTag(item);
        Bitmap banner = images == null ? null : images.get("banner");
        if (image != null) {
            image.setImageBitmap(banner);
        }
    }

    @Override
    public void setImage(int row, int column, String key, Bitmap bitmap) {
        if ("banner".equals(key) && image != null) {
            image.setImageBitmap(bitmap);
        }
    }

    @Override
    public void showEmpty(int row, int column) {
        if (image != null) {
            image.setImageBitmap(null);
        }
        cell.setVisibility(View.INVISIBLE);
    }
}
