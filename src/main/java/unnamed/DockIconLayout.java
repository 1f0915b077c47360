/*
 * Lays out dock icons along one axis with its own spacing instead of LinearLayout's: a row in
 * portrait and a column in landscape, chosen by AppFlags.isPortrait. onMeasure fixes the dock's
 * size, calls computeLayoutPositions to fill firstChildPos, childSpacing and childHeight, and then
 * measures every visible child again. onLayout reads those fields through getChildPosition to
 * center each child. drawChild scales each child about its center by computeScale, so positions
 * and sizes always come from the latest measure pass.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelor.launcher.Launcher;

public class DockIconLayout extends LinearLayout {
    public Launcher launcher;
    private float maxScale = 1.0F;
    /**
     * Static, so it holds the scale of the child drawn last by any instance; drawChild recomputes
     * it before each use.
     */
    private static float scale = 0.0F;
    private int topOffset;
    /**
     * Runs after the LinearLayout constructor, so getContext() is already set. It is zero unless
     * DeviceFlags2 reports supported or unavailable, and the status bar height otherwise; only
     * getContentOffset reads it, and only in landscape.
     */
    private int baseInset = !DeviceFlags2.isSupported() && !DeviceFlags2.isUnavailable() ? 0 : StatusBarUtils.getStatusBarHeight(this.getContext());
    protected float childSpacing;
    protected float firstChildPos;
    protected float childHeight;

    public DockIconLayout(Context context) {
        this(context, (AttributeSet)null);
    }

    public DockIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * In portrait each child is centered horizontally on getChildPosition(i) and vertically in
     * this view, shifted down by topOffset; in landscape the axes swap and topOffset is not
     * applied. The sizes used are those from the second measure in onMeasure.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = this.getChildCount();
        if(childCount > 0) {
            if(AppFlags.isPortrait) {
                for(int i = 0; i < childCount; ++i) {
                    View child = this.getChildAt(i);
                    int height = child.getMeasuredHeight();
                    int width = child.getMeasuredWidth();
                    int center = this.getChildPosition(i);
                    child.layout(center - width / 2, this.topOffset + (this.getMeasuredHeight() - height) / 2, width / 2 + center, this.topOffset + (height + this.getMeasuredHeight()) / 2);
                }
            } else {
                for(int i = 0; i < childCount; ++i) {
                    View child = this.getChildAt(i);
                    int height = child.getMeasuredHeight();
                    int width = child.getMeasuredWidth();
                    int center = this.getChildPosition(i);
                    child.layout((this.getMeasuredWidth() - width) / 2, center - height / 2, (width + this.getMeasuredWidth()) / 2, center + height / 2);
                }
            }
        }
    }

    /**
     * The TextView max width is the available length divided by the custom layout's column count,
     * e.g. 1000 px over 5 columns gives 200. inLayout selects addViewInLayout, which adds the view
     * without requesting a new layout; updateMaxWidths then re-applies widths to all children.
     */
    public void addIcon(View view, int index, boolean inLayout) {
        if(view instanceof TextView) {
            ((TextView)view).setMaxWidth(getAvailableSize(this.getContext()) / DeviceFlags2.getCustomLayout(this.getContext())[1]);
        }

        // An index above the child count is clamped, so the view is appended.
        if(index > this.getChildCount()) {
            index = this.getChildCount();
        }

        if(inLayout) {
            this.addViewInLayout(view, index, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else {
            this.addView(view, index, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        this.updateMaxWidths();
    }

    /**
     * save and restore keep one child's scale from compounding onto the next. The pivot is the
     * child's center from its layout bounds, so icons shrink or grow in place.
     */
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        scale = this.computeScale(child);
        canvas.save();
        canvas.setDrawFilter(DrawPaints.antiAliasFilter);
        canvas.scale(scale, scale, (float)(child.getRight() + child.getLeft()) / 2.0F, (float)(child.getTop() + child.getBottom()) / 2.0F);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return result;
    }

    /**
     * Portrait example: 4 children, a 16 dp gap of 48 px and a child size of 150 px need 48*5 +
     * 150*4 = 840 px. With 1000 px available the width ratio is about 1.19, and the smaller of
     * that ratio and inner height over tallest child is used. Landscape compares the tallest child
     * times the count, and inner width over the widest child. With no measured child the divisors
     * are 0, so the float ratios become infinite and only the caps below apply.
     */
    private float computeScale(View child) {
        int childCount = this.getChildCount();
        int gap = ThemeResources.dipToPixels(this.launcher, childCount <= 5?16.0F:10.0F);
        float result;
        if(AppFlags.isPortrait) {
            int required = gap * (childCount + 1) + this.getChildSize() * childCount;
            result = Math.min((float)getAvailableSize(this.getContext()) / required, (float)(this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom()) / this.getMaxChildHeight());
        } else {
            int required = this.getMaxChildHeight() * childCount;
            result = Math.min((float)getAvailableSize(this.getContext()) / required, (float)(this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight()) / this.getMaxChildWidth());
        }

        // Up to four icons are never enlarged past 1 when upscaling is not allowed; every other
        // case is capped at maxScale.
        if(childCount <= 4 && !CompatUtils.isIconUpscaleAllowed()) {
            if(result > 1.0F) {
                result = 1.0F;
            }
        } else if(result > this.maxScale) {
            result = this.maxScale;
        }

        return result;
    }

    /**
     * Portrait forces the height to the dock height and takes topOffset from the same pair;
     * landscape forces the width to the dock size and clears the offset. Each child is then
     * measured again at an exact width of childHeight and at most top padding + label height + 100
     * px tall, replacing the sizes LinearLayout chose.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(AppFlags.isPortrait) {
            Pair dockSize = StatusBarUtils.getDockHeightAndOffset(this.getContext());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(((Integer)dockSize.first).intValue(), MeasureSpec.EXACTLY);
            this.topOffset = ((Integer)dockSize.second).intValue();
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(StatusBarUtils.getDockSize(this.getContext()), MeasureSpec.EXACTLY);
            this.topOffset = 0;
        }

        int childCount = this.getChildCount();
        int topPadding = ThemeResources.dipToPixels(this.getContext(), 3.0F);

        // On every pass top padding becomes 3 dp and bottom padding 0, matching the 3 dp that
        // getChildSize adds to the icon size.
        for(int i = 0; i < childCount; ++i) {
            this.getChildAt(i).setPadding(this.getChildAt(i).getPaddingLeft(), topPadding, this.getChildAt(i).getPaddingRight(), 0);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(this.getChildCount() > 0) {
            this.computeLayoutPositions();
            int childWidth = (int)this.childHeight;
            int maxHeight = topPadding + this.getLabelHeight() + 100;
            int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);

            for(int i = 0; i < childCount; ++i) {
                View child = this.getChildAt(i);
                // Gone children are not re-measured.
                if(child.getVisibility() != View.GONE) {
                    child.measure(childWidthSpec, getChildMeasureSpec(childHeightSpec, 0, child.getLayoutParams().height));
                }
            }
        }

    }

    /**
     * Portrait uses each column's share of the available width. Landscape uses this view's
     * measured width, which is 0 before the first measure. Children that are not TextViews keep
     * their width.
     */
    public final void updateMaxWidths() {
        int childCount = this.getChildCount();
        int maxWidth;
        if(AppFlags.isPortrait) {
            maxWidth = getAvailableSize(this.launcher) / DeviceFlags2.getCustomLayout(this.launcher)[1];
        } else {
            maxWidth = this.getMeasuredWidth();
        }

        for(int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if(child instanceof TextView) {
                ((TextView)child).setMaxWidth(maxWidth);
            } else if (child instanceof ThemeableWidget) {
                ;
            }
        }

    }

    /**
     * The default spacing splits the available length plus one icon into childCount + 1 steps, so
     * the edge gaps equal the inner gaps; the sum is integer-divided before it becomes a float.
     * Example: icon 150, available 1000, 4 children give spacing 1150/5 = 230 and a first center
     * of 230 - 75 = 155. The centers are then 155, 385, 615 and 845, leaving 155 at each end.
     */
    public void computeLayoutPositions() {
        int childCount = this.getChildCount();
        int available = getAvailableSize(this.getContext());
        float spacing = (IconSizeHelper.getIconSizeValue(this.getContext()) + available) / (childCount + 1);
        float firstCenter = spacing - IconSizeHelper.getIconSizeValue(this.getContext()) / 2.0F;
        boolean portrait = AppFlags.isPortrait;
        Pair cellBounds;
        if(portrait) {
            int columns = DeviceFlags2.getCustomLayout(this.getContext())[1];
            cellBounds = StatusBarUtils.getDockCellBounds(this.getContext());
            // A full row aligns the icons with the workspace cells
            if(childCount == columns) {
                float cellStart = ((Float)cellBounds.first).floatValue();
                // edge is the left side of a child of getChildSize() centered in the first cell.
                // It is the cell start, plus half the cell's spare room around the icon (taking
                // the pair's second value as the cell length), minus half the 3 dp the child adds
                // to the icon.
                float edge = (((Float)cellBounds.second).floatValue() - IconSizeHelper.getIconSizeValue(this.getContext())) / 2.0F + cellStart - (this.getChildSize() - IconSizeHelper.getIconSizeValue(this.getContext())) / 2.0F;
                firstCenter = this.getChildSize() / 2.0F + edge;
                // The spacing puts the last child edge pixels from the far end; a single child
                // gets 0, which avoids dividing by zero.
                spacing = childCount == 1 ? 0.0F : (available - edge * 2.0F - this.getChildSize()) / (childCount - 1);
            }
        } else {
            cellBounds = null;
        }

        float firstPos;
        if(portrait) {
            firstPos = firstCenter + (float)(this.getPaddingLeft() + this.getContentOffset());
        } else {
            firstPos = firstCenter + (float)(this.getPaddingTop() + this.getContentOffset());
        }

        this.firstChildPos = firstPos;
        this.childSpacing = spacing;
        if(portrait) {
            // cellBounds is read only here in portrait, where it was set. The width is the
            // smallest of the cell length, the spacing and twice the first center's distance from
            // the left padding, which keeps a child inside its slot and the dock edge; it never
            // drops below getChildSize().
            int size = (int)Math.min((int)Math.min(((Float)cellBounds.second).floatValue(), spacing), (firstPos - (float)this.getPaddingLeft()) * 2.0F);
            this.childHeight = size < this.getChildSize() ? this.getChildSize() : size;
        } else {
            this.childHeight = (float)this.getChildSize();
        }

    }

    public final int getChildPosition(int index) {
        return (int)(this.firstChildPos + (float)index * this.childSpacing);
    }

    /**
     * Portrait positions need no offset. Landscape shifts along the column by baseInset plus 5 dp,
     * and getAvailableSize subtracts the same amount.
     */
    private int getContentOffset() {
        return !AppFlags.isPortrait?this.baseInset + ThemeResources.dipToPixels(this.getContext(), 5.0F):0;
    }

    protected int getMaxChildWidth() {
        int max = 0;
        int childCount = this.getChildCount();
        if(childCount > 0) {
            for(int i = 0; i < childCount; ++i) {
                View child = this.getChildAt(i);
                if(max < child.getMeasuredWidth()) {
                    max = child.getMeasuredWidth();
                }
            }
        }

        return max;
    }

    private int getMaxChildHeight() {
        int max = 0;
        int childCount = this.getChildCount();
        if(childCount > 0) {
            for(int i = 0; i < childCount; ++i) {
                View child = this.getChildAt(i);
                if(max < child.getMeasuredHeight()) {
                    max = child.getMeasuredHeight();
                }
            }
        }

        return max;
    }

    private int getAvailableSize(Context context) {
        return AppFlags.isPortrait
                ? DisplayUtils.getDisplayWidth(context) - this.getPaddingLeft() - this.getPaddingRight() - this.getContentOffset()
                : DisplayUtils.getDisplayHeight(context) - this.getPaddingTop() - this.getPaddingBottom() - this.getContentOffset();
    }

    protected int getChildSize() {
        return IconSizeHelper.getIconSizeValue(this.getContext()) + ThemeResources.dipToPixels(this.getContext(), 3.0F);
    }

    protected int getLabelHeight() {
        return (int)(1.2 * (double) IconSizeHelper.getIconSizeValue(this.getContext()));
    }
}
