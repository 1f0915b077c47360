/*
 * Draws a seek-bar track as a thin rounded bar of one color. onBoundsChange rebuilds an inner
 * GradientDrawable sized to the new bounds and draw paints it, so nothing appears before bounds
 * are first set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class TrackDrawable extends Drawable {

    private GradientDrawable track;

    private Rect bounds = new Rect();
    private int color;
    private Context context;

    public TrackDrawable(Context context, int color) {
        this.color = color;
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas) {
        if (track != null) {
            track.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // A fresh drawable is made on every bounds change, and the color is applied again after
        // setBounds.
        track = new GradientDrawable();
        track.setShape(GradientDrawable.RECTANGLE);
        track.setCornerRadius(ThemeResources.dipToPixels(context, 1.67f));

        // Thin bar centred vertically within the given bounds
        this.bounds.left = bounds.left;
        this.bounds.right = bounds.right;
        // The bar spans the full width and reaches 1.67dp, converted by dipToPixels, above and
        // below the vertical center; its corner radius equals that half-height.
        this.bounds.top = bounds.centerY() - ThemeResources.dipToPixels(context, 1.67f);
        this.bounds.bottom = bounds.centerY() + ThemeResources.dipToPixels(context, 1.67f);

        track.setBounds(this.bounds);
        track.setColor(color);
        
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
