package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of apps for a chooser dialog: one row per item, its icon beside its label.
 */
public class AppListBase extends BaseAdapter {
    protected final Context context;
    protected final List<AppItem3> items = new ArrayList<AppItem3>();

    public AppListBase(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = ThemeResources.dipToPixels(context, 12);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        AppItem3 item = items.get(position);
        if (item.icon != null) {
            item.icon.setBounds(0, 0, ThemeResources.dipToPixels(context, 32), ThemeResources.dipToPixels(context, 32));
        }
        row.setCompoundDrawables(item.icon, null, null, null);
        row.setText(item.label);
        return row;
    }
}
