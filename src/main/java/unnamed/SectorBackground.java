package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A quarter ring filled with one colour, its centre at a bottom corner of the bounds: the bottom
 * left one when leftSide is set, else the bottom right one. Its intrinsic size is the outer radius
 * both ways. A shader, when given, fills in place of the colour; a border paint outlines it.
 */
public class SectorBackground extends Drawable {
    private final float innerRadius;
    private final float outerRadius;
    private final boolean leftSide;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint;
    private final Path path = new Path();
    private final RectF oval = new RectF();

    public SectorBackground(float innerRadius, float outerRadius, int color, boolean leftSide, Shader shader,
            Paint borderPaint) {
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.leftSide = leftSide;
        this.borderPaint = borderPaint;
        paint.setColor(color);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = leftSide ? getBounds().left : getBounds().right;
        float cy = getBounds().bottom;
        // Angles run clockwise from 3 o'clock: the left-side quarter is 270..360, the right 180..270.
        float start = leftSide ? 270.0f : 180.0f;
        path.reset();
        oval.set(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius);
        path.arcTo(oval, start, 90.0f, true);
        oval.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
        path.arcTo(oval, start + 90.0f, -90.0f, false);
        path.close();
        canvas.drawPath(path, paint);
        if (borderPaint != null) {
            canvas.drawPath(path, borderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) outerRadius;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) outerRadius;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
