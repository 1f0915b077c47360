package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The rows of the shortcut panel: an image and the item's title. A row's id is its position, which
 * the panel uses to find it when its image arrives.
 */
class PanelAdapter extends BaseAdapter {
    final ShortcutPanel2 panel;

    PanelAdapter(ShortcutPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public int getCount() {
        return panel.items.size();
    }

    @Override
    public Object getItem(int position) {
        return panel.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(panel.context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int size = ThemeResources.dipToPixels(panel.context, 48.0f);
            row.addView(new ImageView(panel.context), new LinearLayout.LayoutParams(size, size));
            row.addView(new TextView(panel.context));
            row.setTag(new ItemViewHolder(this, row.getChildAt(0)));
        }
        row.setId(position);
        ItemViewHolder holder = (ItemViewHolder) row.getTag();
        ((TextView) row.getChildAt(1)).setText(panel.items.get(position).title);
        if (panel.holders[position] == null) {
            panel.holders[position] = new PanelHolder();
        }
        if (panel.holders[position].bitmap != null) {
            holder.image.setImageBitmap(panel.holders[position].bitmap);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.image.setImageDrawable(null);
            panel.bindImage(position, row);
        }
        return row;
    }
}
