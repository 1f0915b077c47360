/*
 * Wraps one battery icon resource as a Drawable with a fixed intrinsic size: 11 by 28 dip when
 * small, 21 by 69 dip otherwise. Drawing, alpha and bounds pass straight to the wrapped icon.
 * Color filters are ignored, and opacity is always reported as translucent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class BatteryIconDrawable extends Drawable {
    private Drawable icon;
    private int intrinsicHeight;
    private int intrinsicWidth;

    /**
     * The small flag only changes the reported size; the same resource is loaded in both cases.
     */
    public BatteryIconDrawable(Context context, boolean small) {
        this.icon = context.getResources().getDrawable(R.drawable.jt);
        if (small) {
            this.intrinsicWidth = ThemeResources.dipToPixels(context, 11.0f);
            this.intrinsicHeight = ThemeResources.dipToPixels(context, 28.0f);
            return;
        }
        this.intrinsicWidth = ThemeResources.dipToPixels(context, 21.0f);
        this.intrinsicHeight = ThemeResources.dipToPixels(context, 69.0f);
    }

    public int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }

    public int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    public void draw(Canvas canvas) {
        this.icon.draw(canvas);
    }

    public void setAlpha(int alpha) {
        this.icon.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Bounds are forwarded without calling super, so only the wrapped icon knows where to draw.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        this.icon.setBounds(left, top, right, bottom);
    }
}
