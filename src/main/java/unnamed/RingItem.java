/*
 * Layout item that draws three concentric bands, each in its own color: an outer stroked ring, a
 * stroked middle band reaching down to the center circle, and a filled center circle. The radius
 * is half the width. The alpha, scale and color filter hooks are empty overrides, so those effects
 * do not apply.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class RingItem extends LayoutItem {
    Paint paint;
    private int outerColor, middleColor, centerColor;
    private float strokeWidth = 0;
    private float centerRadius = 0;
    Context context;
    private int alpha = 255;

    public RingItem (Context context) {
        this.context = context;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        float radius2 = getRadius();
        // Nothing is drawn until setSize gives a positive width.
        if (radius2 <= 0) {
            return;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(this.outerColor);

        // 画外部圆圈
        canvas.drawCircle(getCenterX(), getCenterY(), radius2 - 0.5f * strokeWidth, this.paint);
        // A stroke is centered on its circle, so each radius is pulled in by half its stroke to
        // keep the band inside. For example, radius 50, stroke 4 and center radius 10 put the
        // outer circle at 48 (covering 46 to 50), and a middle stroke of 36 at radius 28 (covering
        // 10 to 46).
        float f = radius2 - centerRadius - strokeWidth;
        radius2 -= strokeWidth;

        paint.setStrokeWidth(f);

        paint.setColor(this.middleColor);

        // 画中间
        canvas.drawCircle(getCenterX(), getCenterY(), radius2 - 0.5f * f, this.paint);

        paint.setColor(this.centerColor);
        paint.setStyle(Paint.Style.FILL);

        // 画中心圈
        canvas.drawCircle(getCenterX(), getCenterY(), centerRadius, this.paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setScale(float scale) {
    }

    @Override
    public void setColorFilter(int color) {
    }

    public RingItem setOuterColor(int outerColor) {
        this.outerColor = outerColor;
        return this;
    }

    public RingItem setMiddleColor(int middleColor) {
        this.middleColor = middleColor;
        return this;
    }

    public RingItem setCenterColor(int centerColor) {
        this.centerColor = centerColor;
        return this;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setCenterRadius(float centerRadius) {
        this.centerRadius = centerRadius;
    }

    public float getRadius() {
        return getWidth() * .5f;
    }
}
