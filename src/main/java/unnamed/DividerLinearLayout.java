/*
 * Extends LinearLayout to draw its own divider drawable between children, reading the divider,
 * show flags and padding from the given style. The divider is drawn in the gap before each child.
 * measureChildWithMargins reserves that gap by overwriting the child's leading margin with the
 * divider's height (vertical) or width (horizontal). onDraw then paints the divider into that
 * margin. shouldDrawDivider is the single rule that both measuring and drawing use to decide which
 * gaps get a divider.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

class DividerLinearLayout extends LinearLayout {
    /**
     * Looked up by index below: 0 is the divider drawable, 1 the show-dividers flags, 2 the
     * padding.
     */
    private static final int[] attrs = {android.R.attr.divider, android.R.attr.showDividers,
            android.R.attr.dividerPadding};

    private Drawable divider;
    private int dividerWidth;
    private int dividerHeight;
    private int showFlags = 0;
    /**
     * Bit tested against showFlags; matches LinearLayout's SHOW_DIVIDER_MIDDLE value of 2.
     */
    int dividerMiddle = 2;
    private int dividerPadding;

    public DividerLinearLayout(Context context, int style) {
        super(context);
        // The style is passed as the default style attribute with no AttributeSet, so the values
        // come only from the theme and style.
        TypedArray a = context.obtainStyledAttributes(null,
                attrs, style, 0);
        try {
            setDividerDrawable(a.getDrawable(0));
        } catch (Exception ex) {
        }
        try {
            dividerPadding = a.getDimensionPixelSize(2, 0);
        } catch (Exception ex) {
        }
        dividerPadding = 5;
        try {
            // When the style sets no flags, it falls back to dividerMiddle, so dividers appear
            // between children by default.
            showFlags = a.getInteger(1, dividerMiddle);
        } catch (Exception ex) {
        }
        a.recycle();
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        // Returning early for the same drawable avoids a needless relayout.
        if (divider == this.divider) {
            return;
        }
        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // Drawing is turned on only when there is a divider, so onDraw runs only when it has
        // something to paint.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthSpec, int widthUsed, int parentHeightSpec, int heightUsed) {
        // Any margin that a divider slot needs is replaced outright by the divider size, so
        // margins set in XML on those sides are lost.
        final int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();
        if (shouldDrawDivider(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        final int count = getChildCount();
        if (index == count - 1 && shouldDrawDivider(count)) {
            if (orientation == VERTICAL) {
                params.bottomMargin = dividerHeight;
            } else {
                params.rightMargin = dividerWidth;
            }
        }
        super.measureChildWithMargins(child, parentWidthSpec, widthUsed, parentHeightSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (divider != null) {
            if (getOrientation() == VERTICAL) {
                drawDividersVertical(canvas);
            } else {
                drawDividersHorizontal(canvas);
            }
        }
        super.onDraw(canvas);
    }

    private void drawDividersVertical(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (shouldDrawDivider(i)) {
                    final LayoutParams params = (LayoutParams) child.getLayoutParams();
                    // Steps back from the child's top by the reserved margin, so the divider fills
                    // the gap made during measuring.
                    final int top = child.getTop() - params.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }

        if (shouldDrawDivider(count)) {
            final View child = getChildAt(count - 1);
            final int top = child == null ? getHeight() - getPaddingBottom() - dividerHeight : child.getBottom();
            drawHorizontalDivider(canvas, top);
        }
    }

    private void drawDividersHorizontal(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (shouldDrawDivider(i)) {
                    final LayoutParams params = (LayoutParams) child.getLayoutParams();
                    final int left = child.getLeft() - params.leftMargin;
                    drawVerticalDivider(canvas, left);
                }
            }
        }

        if (shouldDrawDivider(count)) {
            final View child = getChildAt(count - 1);
            final int left = child == null ? getWidth() - getPaddingRight() - dividerWidth : child.getRight();
            drawVerticalDivider(canvas, left);
        }
    }

    private void drawHorizontalDivider(Canvas canvas, int top) {
        // Spans the full width inside padding, inset by dividerPadding on each side, and is one
        // divider height tall.
        divider.setBounds(getPaddingLeft() + dividerPadding, top,
                getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
        divider.draw(canvas);
    }

    private void drawVerticalDivider(Canvas canvas, int left) {
        // Spans the full height inside padding, inset by dividerPadding on each side, and is one
        // divider width wide.
        divider.setBounds(left, getPaddingTop() + dividerPadding,
                left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
        divider.draw(canvas);
    }

    /**
     * Gives true only for a middle index, when the middle flag is set and some earlier child is
     * not GONE. For children A (GONE), B and C, index 1 gives false, because only A precedes it,
     * and index 2 gives true, because of B.
     */
    protected boolean shouldDrawDivider(int index) {
        if (index != 0 && index != getChildCount() &&
                ((showFlags & dividerMiddle) != 0)) {

            for (int i = index - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
