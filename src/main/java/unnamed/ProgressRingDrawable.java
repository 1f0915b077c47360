/*
 * Draws a ring gauge split into a used arc and a free arc, and prints the free share as a
 * percentage in the center. progress is the used fraction from 0 to 1. draw turns it into two
 * sweeps and hands each to drawRingArc, which strokes the arc and adds rounded caps at both ends.
 * BoostProgressDrawable reuses drawRingArc and drawPercentText with its own layout by setting
 * startOffset and ringInset before drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.norbelor.launcher.App;

import java.text.DecimalFormat;

public class ProgressRingDrawable extends Drawable {
    /**
     * Used fraction; a value of 1 draws a full used ring and prints 0.
     */
    public float progress = 1.0f;
    /**
     * drawRingArc adds this to every arc's start angle and subtracts it from the sweep, leaving a
     * gap before each arc.
     */
    protected float startOffset = 10f;
    /**
     * Inset in dip between the bounds and the ring; draw overwrites it for each arc.
     */
    protected float ringInset = 21.0f;
    Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    DecimalFormat percentFormat = new DecimalFormat("#");
    Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    public void draw(Canvas canvas) {
        // Example: progress 0.25 gives a 90-degree used arc from 110 degrees and a 270-degree free
        // arc from 200 degrees; after the 10-degree offset they span 120 to 200 and 210 to 470,
        // and the text reads 75.
        float useSweep = 360.0f * this.progress;
        if (useSweep > 0.0f) {
            this.ringInset = 15.0f;
            drawRingArc(canvas, 110.0f, useSweep, 503316480, (float) ThemeResources.dipToPixels(App.getInstance(), 8.5f), (float) ThemeResources.dipToPixels(App.getInstance(), 1.0f));
        }
        float freeSweep = (1.0f - this.progress) * 360.0f;
        if (freeSweep > 0.0f) {
            this.ringInset = 16.0f;
            // The sweep is at least startOffset, so the subtraction in drawRingArc never makes it
            // negative.
            drawRingArc(canvas, useSweep + 110.0f, Math.max(this.startOffset, freeSweep), -16735233, (float) ThemeResources.dipToPixels(App.getInstance(), 7.0f), (float) ThemeResources.dipToPixels(App.getInstance(), 1.0f));
        }
        drawPercentText(canvas, (int) ((1.0f - this.progress) * 100.0f));
    }

    /**
     * The number at 24 dip and the percent sign at 12 dip are centered as one unit: x moves left
     * by half their combined width, and both share one baseline.
     */
    protected void drawPercentText(Canvas canvas, int percentValue) {
        float x = (float) getBounds().centerX();
        float y = (float) getBounds().centerY();
        TextPaint paint = this.textPaint;
        paint.setColor(-16777216);
        paint.setTextSize((float) ThemeResources.dipToPixels(App.getInstance(), 24.0f));
        String num = "" + percentValue;
        float numberWidth = paint.measureText(num, 0, num.length());
        paint.setTextSize((float) ThemeResources.dipToPixels(App.getInstance(), 12.0f));
        x -= (paint.measureText("%", 0, 1) + numberWidth) / 2.0f;
        paint.setTextSize((float) ThemeResources.dipToPixels(App.getInstance(), 24.0f));
        paint.getFontMetrics(this.fontMetrics);
        // Half the font box height minus its bottom is the shift that puts the middle of the box
        // on the center line.
        float textOffset = ((this.fontMetrics.bottom - this.fontMetrics.top) / 2.0f) - this.fontMetrics.bottom;
        canvas.drawText(num, x, y + textOffset, paint);
        paint.setTextSize((float) ThemeResources.dipToPixels(App.getInstance(), 12.0f));
        paint.getFontMetrics(this.fontMetrics);
        canvas.drawText("%", x + numberWidth, y + textOffset, paint);
    }

    /**
     * Rotates the canvas about the center of the bounds so the arc starts at local angle 0, then
     * draws caps at 0 and at sweep. Both saves are restored, so the caller's canvas state is
     * unchanged afterwards.
     */
    protected void drawRingArc(Canvas canvas, float angle, float sweep, int color, float thickness, float cornerRadius) {
        angle += this.startOffset;
        sweep -= this.startOffset;
        canvas.save();
        float cx = (float) getBounds().centerX();
        float cy = (float) getBounds().centerY();
        canvas.rotate(angle, cx, cy);
        // integer half of the smaller side, minus the inset in pixels
        float outerRadius = Math.min(getBounds().width(), getBounds().height()) / 2 - ThemeResources.dipToPixels(App.getInstance(), this.ringInset);
        float outerwidth = thickness;
        // A stroke is centered on its path, so drawing at outerRadius plus half the thickness
        // makes the band run from outerRadius to outerRadius plus thickness.
        float midRadius = (outerRadius + (outerRadius + outerwidth)) / 2.0f;
        Paint paint = this.ringPaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outerwidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setColor(color);
        canvas.drawArc(new RectF(cx - midRadius, cy - midRadius, cx + midRadius, cy + midRadius), 0.0f, sweep, false, paint);
        canvas.save();
        Paint paint2 = this.ringPaint;
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(color);
        Path roundRectOutlinePath = new Path();
        // Cap shape: a rectangle as wide as the band and cornerRadius tall, with only its first
        // two corners rounded.
        roundRectOutlinePath.addRoundRect(new RectF(0.0f, 0.0f, outerwidth, cornerRadius), new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f}, Path.Direction.CW);
        // The first cap sits at angle 0 with its bottom edge on the arc start, so it extends the
        // band backwards; the next translate undoes this move exactly.
        canvas.translate(((((float) Math.cos(Math.toRadians(0.0d))) * midRadius) + cx) - (outerwidth / 2.0f), ((((float) Math.sin(Math.toRadians(0.0d))) * midRadius) + cy) - cornerRadius);
        canvas.drawPath(roundRectOutlinePath, paint2);
        canvas.translate(-((((float) Math.cos(Math.toRadians(0.0d))) * midRadius) + cx - (outerwidth / 2.0f)), -((((float) Math.sin(Math.toRadians(0.0d))) * midRadius) + cy - cornerRadius));
        // The second cap moves to the arc end and turns by 180 plus sweep about its bottom center,
        // so it points past the end along the ring.
        canvas.translate(((((float) Math.cos(Math.toRadians((double) sweep))) * midRadius) + cx) - (outerwidth / 2.0f), ((((float) Math.sin(Math.toRadians((double) sweep))) * midRadius) + cy) - cornerRadius);
        canvas.rotate(180.0f + sweep, outerwidth / 2.0f, cornerRadius);
        canvas.drawPath(roundRectOutlinePath, paint2);
        canvas.restore();
        canvas.restore();
    }

    /**
     * Alpha and color filters are ignored; drawing always uses the colors passed to drawRingArc.
     */
    public void setAlpha(int i) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }
}
