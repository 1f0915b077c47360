package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a paged app grid: its children fill columns x rows cells, row by row, inside the
 * start padding. With stretch mode 1 the cells share the whole width; with 0 they keep the width
 * of a square cell and are centred. A row divider drawable, when set, is drawn under each row but
 * the last.
 */
public class AppsPage extends ViewGroup {
    private int columns = 1;
    private int rows = 1;
    private int stretchMode;
    private boolean portrait = true;
    private Drawable rowDivider;
    private int padLeft;
    private int padTop;
    private int padRight;
    private int padBottom;

    public AppsPage(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setDimension(int columns, int rows) {
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
        requestLayout();
    }

    public void setRowDivider(int resId) {
        rowDivider = resId == 0 ? null : getResources().getDrawable(resId);
        invalidate();
    }

    public void setStretchMode(int stretchMode) {
        this.stretchMode = stretchMode;
        requestLayout();
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void setStartPadding(int left, int top, int right, int bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
        requestLayout();
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    private int cellWidth() {
        int width = getMeasuredWidth() - padLeft - padRight;
        int cell = width / columns;
        if (stretchMode == 0) {
            cell = Math.min(cell, cellHeight());
        }
        return cell;
    }

    private int cellHeight() {
        return (getMeasuredHeight() - padTop - padBottom) / rows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int w = MeasureSpec.makeMeasureSpec(Math.max(cellWidth(), 0), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(Math.max(cellHeight(), 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cw = cellWidth();
        int ch = cellHeight();
        int gap = (getMeasuredWidth() - padLeft - padRight - cw * columns) / columns;
        for (int i = 0; i < getChildCount() && i < columns * rows; i++) {
            View child = getChildAt(i);
            int col = i % columns;
            int row = i / columns;
            int left = padLeft + gap / 2 + col * (cw + gap);
            int top = padTop + row * ch;
            child.layout(left, top, left + cw, top + ch);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rowDivider == null) {
            return;
        }
        int ch = cellHeight();
        int used = (getChildCount() + columns - 1) / columns;
        for (int row = 1; row < used; row++) {
            int y = padTop + row * ch;
            rowDivider.setBounds(padLeft, y, getWidth() - padRight, y + Math.max(rowDivider.getIntrinsicHeight(), 1));
            rowDivider.draw(canvas);
        }
    }
}
