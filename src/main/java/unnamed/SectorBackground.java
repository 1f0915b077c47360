package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A quarter ring between innerRadius and outerRadius around a bottom corner of its bounds: the
 * left corner when mirrored, the right one otherwise. An optional texture fills it instead of the
 * colour; an optional edge paint outlines it.
 */
public class SectorBackground extends Drawable {
    private final int innerRadius;
    private final int outerRadius;
    private final boolean mirrored;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint edgePaint;

    public SectorBackground(int innerRadius, int outerRadius, int color, boolean mirrored, Bitmap texture, Paint edgePaint) {
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.mirrored = mirrored;
        this.edgePaint = edgePaint;
        paint.setColor(color);
        if (texture != null) {
            paint.setShader(new BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = mirrored ? getBounds().left : getBounds().right;
        float cy = getBounds().bottom;
        float start = mirrored ? 270f : 180f;
        Path path = new Path();
        path.arcTo(new RectF(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius), start, 90f);
        path.arcTo(new RectF(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius), start + 90f, -90f);
        path.close();
        canvas.drawPath(path, paint);
        if (edgePaint != null) {
            canvas.drawPath(path, edgePaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return outerRadius;
    }

    @Override
    public int getIntrinsicHeight() {
        return outerRadius;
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
