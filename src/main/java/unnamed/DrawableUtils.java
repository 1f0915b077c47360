package unnamed;

import android.graphics.drawable.GradientDrawable;

/**
 * Plain shape drawables.
 */
public class DrawableUtils {

    /**
     * A rectangle of the colour with rounded corners, edged with a faint line strokeWidth pixels
     * wide (0 for none).
     */
    public static GradientDrawable createRoundRect(int color, float radius, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, 0x1f000000);
        }
        return drawable;
    }
}
