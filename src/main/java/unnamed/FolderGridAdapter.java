/*
 * ArrayAdapter for a folder's grid of WorkspaceItems, with an optional footer cell placed right
 * after the last item. Each item cell is a FolderAppIcon filled with icon, label, tag, listeners,
 * notification badge and a "new" tip. It is hidden while it is the item being dragged. FolderHost
 * supplies the drag state and the new-component check, and receives each finished view when
 * animation is enabled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norbelor.launcher.apps.components.workspace.FolderAppIcon;

import java.util.List;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class FolderGridAdapter extends ArrayAdapter<WorkspaceItem> {

    private final FolderHost callbacks;
    private final LayoutInflater inflater;
    private final IconCache iconCache;

    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    private View footerView;

    public FolderGridAdapter(Context context, FolderHost callbacks,
                             View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
                             List<WorkspaceItem> items) {
        super(context, 0, items);

        this.inflater = LayoutInflater.from(context);
        this.iconCache = IconCache.getInstance(context);

        this.callbacks = callbacks;

        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // With 5 items and a footer, getCount returns 6 and position 5 yields the footer.
        if (position == getAppCount()) {
            return footerView;
        }

        View view = convertView;
        FolderAppIcon icon;

        // The footer uses the same layout as an item cell, so a recycled footer must not be
        // refilled as an item; a new cell is inflated instead.
        if (convertView == null || (footerView != null && convertView == footerView)) {
            view = inflater.inflate(R.layout.l0, parent, false);
            view.setHapticFeedbackEnabled(false);
        }

        WorkspaceItem item = getItem(position);
        icon = (FolderAppIcon) view;
        icon.setIcon(item.getIconDrawable(iconCache));
        icon.setText(item.getLabel());
        // The click and long-click listeners are shared by all cells; the tag tells them which
        // item was touched.
        icon.setTag(item);
        icon.setOnClickListener(clickListener);
        icon.setOnLongClickListener(longClickListener);
        icon.refreshAppIconNotification(item.getTag());

        view.setVisibility(isItemVisible(item) ? View.VISIBLE : View.GONE);
        if (item.getIntent() != null && callbacks.isNewComponent(item.getIntent().getComponent())) {
            icon.showTip(TipType.TIP_NEW, false);
        } else {
            icon.hideTip();
        }

        // Clearing any animation left from the view's previous position happens before the host
        // may start a new one.
        view.clearAnimation();

        if (callbacks.isAnimationEnabled()) {
            callbacks.onViewReady(view, position);
        }

        return view;
    }

    private boolean isItemVisible(WorkspaceItem item) {
        boolean visible = true;

        // A cell is hidden only while an item is being dragged outside rearrange mode, and only if
        // it is that item.
        if (!callbacks.isRearranging() && callbacks.isDraggingItem()) {
            if (item == callbacks.getDragItem()) {
                visible = false;
            }
        }

        return visible;
    }

    public void showFooter() {
        // Each call inflates a new footer with no parent, so the root layout params from the XML
        // are not applied.
        footerView = inflater.inflate(R.layout.l0, null);
    }

    public void hideFooter() {
        footerView = null;
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    /**
     * Item count without the footer, used to find the footer's position.
     */
    int getAppCount() {
        return super.getCount();
    }

    @Override
    public int getCount() {
        return footerView == null ? super.getCount() : super.getCount() + 1;
    }

}
