/*
 * Reports itself as stateful, and setState records whether state_selected is present. At
 * construction both drawables get bounds of the larger intrinsic size, and half the size
 * differences are stored as offsets. draw uses these offsets to place the smaller drawable within
 * the larger one. Tint and alpha requests are ignored.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawable that shows one of two drawables depending on the selected state.
 * <p/>
 * <p>In {@link #draw(Canvas)}, offsets are applied so that the drawn drawable is centered
 * relative to the other one.
 * <p/>
 */
public class SelectorDrawable extends Drawable {

    private Drawable selectedDrawable;
    private Drawable normalDrawable;
    /**
     * Set only by setState; an empty state set leaves the drawable unselected.
     */
    private boolean selected;

    /**
     * Half of (selected − normal) size: with a selected width of 20 and a normal width of 12 this
     * is 4, and a negative value means the selected drawable is the smaller one.
     */
    private float offsetX;
    private float offsetY;

    SelectorDrawable(Drawable selectedDrawable, Drawable normalDrawables) {
        this.selectedDrawable = selectedDrawable;
        this.normalDrawable = normalDrawables;

        offsetX = (selectedDrawable.getIntrinsicWidth() - normalDrawables.getIntrinsicWidth()) / 2f;
        offsetY = (selectedDrawable.getIntrinsicHeight() - normalDrawables.getIntrinsicHeight()) / 2f;
        // getIntrinsicWidth and getIntrinsicHeight read both drawables, so the fields must already
        // be assigned before this line.
        this.selectedDrawable.setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        this.normalDrawable.setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
    }

    /**
     * Alpha and colour filters set on this drawable have no effect on either image.
     */
    @Override
    public void setAlpha(int alpha) {
        //NO-OP
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        //NO-OP
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        //Only the selected drawable follows the new size; the normal one keeps the bounds set in the constructor
        selectedDrawable.setBounds(0, 0, right - left, bottom - top);
    }

    /**
     * Always returns true, reporting a change even when the selected flag stays the same.
     */
    @Override
    public boolean setState(int[] stateSet) {
        boolean selected = false;
        for (int i = 0; i < stateSet.length; i++) {
            if (stateSet[i] == android.R.attr.state_selected) {
                selected = true;
                break;
            }
        }

        this.selected = selected;
        return true;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * Each branch shifts only the smaller drawable and restores the canvas translation afterwards.
     */
    @Override
    public void draw(Canvas canvas) {
        if (selected) {
            // Drawing is skipped when the bitmap has been recycled.
            if (selectedDrawable instanceof BitmapDrawable && ((BitmapDrawable) selectedDrawable).getBitmap().isRecycled()) {
                return;
            }

            // A negative offset means the selected image is the smaller one, so it is shifted by
            // −offset; with widths 10 and 16 the shift is 3.
            if (offsetX < 0 || offsetY < 0) {
                float transX = 0;
                float transY = 0;
                if (offsetX < 0) {
                    transX = offsetX;
                }

                if (offsetY < 0) {
                    transY = offsetY;
                }
                canvas.translate(-transX, -transY);
                selectedDrawable.draw(canvas);
                canvas.translate(transX, transY);
            } else {
                selectedDrawable.draw(canvas);
            }
        } else {
            if (normalDrawable instanceof BitmapDrawable && ((BitmapDrawable) normalDrawable).getBitmap().isRecycled()) {
                return;
            }

            // The normal image is shifted right or down by the offset; with widths 20 and 12 the
            // shift is 4.
            if (offsetX > 0 || offsetY > 0) {
                float transX = 0;
                float transY = 0;
                if (offsetX > 0) {
                    transX = offsetX;
                }

                if (offsetY > 0) {
                    transY = offsetY;
                }
                canvas.translate(transX, transY);
                normalDrawable.draw(canvas);
                canvas.translate(-transX, -transY);
            } else {
                normalDrawable.draw(canvas);
            }
        }
    }

    /**
     * Returning true makes the view pass its state changes to setState.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * Both sizes are the larger of the two drawables, so neither image is clipped.
     */
    @Override
    public int getIntrinsicHeight() {
        return Math.max(selectedDrawable.getIntrinsicHeight(), normalDrawable.getIntrinsicHeight());
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.max(selectedDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicWidth());
    }
}
