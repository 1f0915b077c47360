package unnamed;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/** Rounded-rectangle outlines drawn in code. */
public class DrawableUtil {

    /** A rounded-rectangle outline of the colour, corner radius and stroke width (px). */
    public static ShapeDrawable roundRectShape(int color, float radius, float strokeWidth) {
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable d = new ShapeDrawable(new RoundRectShape(radii, null, null));
        Paint p = d.getPaint();
        p.setAntiAlias(true);
        p.setColor(color);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        return d;
    }

    public static Drawable roundRect(int color, float radius, float strokeWidth) {
        return roundRectShape(color, radius, strokeWidth);
    }

    public static Drawable createDrawable(int color, float radius, float strokeWidth) {
        return roundRectShape(color, radius, strokeWidth);
    }
}
