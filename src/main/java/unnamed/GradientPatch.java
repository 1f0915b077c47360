package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with a gradient from startColor at the centre line to endColor at the left and
 * right edges.
 */
public class GradientPatch extends Drawable {
    private final int startColor;
    private final int endColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GradientPatch(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        paint.setShader(new LinearGradient(bounds.left, 0, bounds.right, 0,
                new int[]{endColor, startColor, endColor}, null, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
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
