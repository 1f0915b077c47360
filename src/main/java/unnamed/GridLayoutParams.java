/*
 * Layout parameters for a grid child that hold its cell position, spans and computed pixel bounds.
 * layoutCell turns the position and spans into width, height and an x, y offset, and uses the
 * explicit position when hasExplicitPosition is set. A child covering every column from column 0,
 * or every row from row 0, takes its size from the whole container instead of from cell sizes.
 * When layoutEnabled is false nothing is computed.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

public class GridLayoutParams extends ViewGroup.MarginLayoutParams {

    public boolean hidden;

    @ViewDebug.ExportedProperty
    public int column;
    @ViewDebug.ExportedProperty
    public int row;
    @ViewDebug.ExportedProperty
    public int columnSpan;
    @ViewDebug.ExportedProperty
    public int rowSpan;
    public boolean collapsed;
    public boolean pinned;

    public int explicitColumn;
    public int explicitRow;
    public boolean hasExplicitPosition;

    public boolean layoutEnabled = true;

    @ViewDebug.ExportedProperty
    public int x;
    @ViewDebug.ExportedProperty
    public int y;
    public boolean visible = true;

    public GridLayoutParams(int column, int row, int columnSpan, int rowSpan) {
        // Both dimensions start as MATCH_PARENT until layoutCell overwrites width and height.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.column = column;
        this.row = row;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }

    public GridLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spans default to one cell when inflated from XML or converted from other params, while
        // column and row stay 0.
        columnSpan = 1;
        rowSpan = 1;
    }

    public GridLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        columnSpan = 1;
        rowSpan = 1;
    }

    /**
     * cxCell and cyCell are compared with the spans as column and row counts, while cxLeftOver and
     * cyLeftOver serve as the pixel size of one cell.
     */
    public void layoutCell(int cxCell, int cyCell, boolean noMarginAtEdge, int cx, int cy, int cxLeftOver,
            int cyLeftOver, int cxGap, int cyGap, int paddingLeft, int paddingTop, int paddingRight,
            int paddingBottom) {
        if (this.layoutEnabled) {
            int columnSpan = this.columnSpan;
            int rowSpan = this.rowSpan;

            int column = this.hasExplicitPosition ? this.explicitColumn : this.column;
            int row = this.hasExplicitPosition ? this.explicitRow : this.row;

            if (column == 0 && this.columnSpan == cxCell) {
                // this view spans all columns and fills the available width
                if (noMarginAtEdge) {
                    paddingLeft = 0;
                    paddingRight = 0;
                }
                // Example: cx 1080, paddings 24 and no margins give width 1032. With
                // noMarginAtEdge the paddings become 0, so width is 1080 and x below starts at the
                // left edge.
                this.width = cx - paddingLeft - paddingRight - this.leftMargin - this.rightMargin;
            } else {
                // Example: span 2, cell width 200, gap 10 and no margins give 2*200 + 1*10 = 410,
                // covering both cells and the gap between them.
                this.width = (columnSpan * cxLeftOver) + ((columnSpan - 1) * cxGap) - this.leftMargin - this.rightMargin;
            }
            if (row == 0 && this.rowSpan == cyCell) {
                // Vertical padding is always subtracted; noMarginAtEdge affects only the
                // horizontal case.
                this.height = cy - paddingTop - paddingBottom - this.topMargin - this.bottomMargin;
            } else {
                this.height = (rowSpan * cyLeftOver) + ((rowSpan - 1) * cyGap) - this.topMargin - this.bottomMargin;
            }

            // Example: column 3, cell width 200, gap 10, paddingLeft 16 and no margin give x = 16
            // + 3*210 = 646.
            x = paddingLeft + this.leftMargin + (column * (cxLeftOver + cxGap));
            y = paddingTop + this.topMargin + (row * (cyLeftOver + cyGap));
        }
    }
}
