/*
 * Binds add-panel entries to icons in a two-by-two grid over the panel's items list and sizes its
 * cells. Entries with a nonzero iconRes, the two fixed ones, show their own icon and title. Other
 * entries show the widget's icon, its title with the span label from appendSizeLabel, a pressed
 * tint, and the panel as long-click listener.
 */
package unnamed;

import android.view.ViewGroup;

import com.norbelor.launcher.screens.screenedit.ScreenEditIcon;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * <P>Filename: WidgetGridAdapter.java</P>
 */
class WidgetGridAdapter extends ScreenEditAdapter<EditItemTag> {

    final ScreenEditAddPanel owner3;

    public WidgetGridAdapter(final ScreenEditAddPanel screenEditAddPanel) {
        super(screenEditAddPanel, screenEditAddPanel.items);
        owner3 = screenEditAddPanel;
    }

    @Override
    protected void bindIcon(ScreenEditIcon icon, EditItemTag tag, ViewGroup parent) {
        icon.setTag(tag);
        icon.setBackgroundResource(R.drawable.is);
        if (tag.iconRes != 0) {
            icon.setIcon(tag.iconRes);
            icon.setText(tag.titleRes);

        } else {
            WidgetInfo widget = tag.widget;
            int cellX = widget.getSpanX();
            int cellY = widget.getSpanY();
            icon.setIcon(tag.widget.getIcon());
            icon.setText(owner3.appendSizeLabel(widget.getTitle(), cellX, cellY));
            icon.setPressingColorFilterEnabled(true);
            icon.refreshPressingColorFilter();
            icon.setOnLongClickListener(owner3);
        }
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public int getRowCount() {
        return 2;
    }

        /**
         * The primary cell is 140 by 90 dp, scaled through ThemeResources.
         */
        @Override
        public int[] getPrimarySize() {
            return new int[]{ThemeResources.dipToPixelsScaled(owner3.context3, 140, true),
                    ThemeResources.dipToPixelsScaled(owner3.context3, 90, true)};
        }

    /**
     * The width passes the panel's available width, the primary width and the adapter's row count.
     * The height passes the grid spacing, the primary height and the column count. Both counts
     * come from the panel's current adapter.
     */
    @Override
    public int[] getSecondarySize() {
        return new int[]{
                owner3.computeCellSize(
                        owner3.getAvailableWidth(),
                        getPrimarySize()[0],
                        ((ScreenEditAdapter) owner3.createAdapter()).getRowCount(),
                        2),
                owner3.computeCellSize(
                        owner3.getGridSpacing(),
                        getPrimarySize()[1],
                        ((ScreenEditAdapter) owner3.createAdapter()).getColumnCount(),
                        1)
        };
    }
}
