/*
 * Draws a progress bar filled with a start-to-end color gradient, across which a white shine band
 * sweeps repeatedly. The level, from 0 to 10000, sets the filled fraction, with at least 20%
 * always shown. onBoundsChange builds both shaders, and each draw clips to the filled part, moves
 * the shine by a per-frame counter, and invalidates itself so the sweep never stops.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class ShimmerDrawable extends Drawable {

    // The Paints to draw the progress view
    private Paint backgroundPaint = new Paint();
    private Paint shinePaint = new Paint();

    private int startColor;
    private int endColor;
    private int offset = 0;
    /**
     * Number of frames one sweep takes across the width plus one band.
     */
    private float speed = 88.23529f;

    public ShimmerDrawable(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;

        setLevel(0);
    }

    public void setPercent(int progress) {
        // Takes a percentage: 50 becomes level 5000, which draw reads as half filled.
        setLevel(progress * 100);
    }

    @Override
    public void draw(Canvas canvas) {
        float progress = Math.max((float)getLevel() / 10000f, 0.2f);

        Rect bounds = getBounds();
        float size = bounds.width() / 8f;
        // offset counts frames. With a width of 800 the band is 100, and at offset 44, 44 / 88.235
        // × 900 ≈ 449 px.
        float shineOffset = (float)offset++ / speed * (bounds.width() + size);

        canvas.save();
        canvas.clipRect(bounds.left, bounds.top, bounds.left + bounds.width() * progress, bounds.bottom);
        canvas.drawPaint(backgroundPaint);
        // The shine is drawn only while some part of the band lies inside the filled area; the
        // band starts just left of bounds and is translated right.
        if(shineOffset > 0 && shineOffset < bounds.width() * progress + size) {
            canvas.translate(shineOffset, 0);
            canvas.drawPaint(shinePaint);
        }
        canvas.restore();

        // Once the band has passed the filled edge, the sweep restarts from the left on the next
        // frame.
        if(shineOffset >= progress * bounds.width() + size)
            offset = 0;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        backgroundPaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.top, startColor, endColor, Shader.TileMode.CLAMP));

        float size = bounds.width() / 8f;
        // The band spans size pixels ending at bounds.left and is transparent at both ends with a
        // near-opaque white center.
        shinePaint.setShader(new LinearGradient(bounds.left - size, 0, bounds.left, 0,
                new int[] { 0x00ffffff, 0xeeffffff, 0x00ffffff }, new float[] { 0, 0.5f, 1 }, Shader.TileMode.CLAMP));
    }


    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
