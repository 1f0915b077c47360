package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A check box drawn as a drawable: a rounded frame inset by the margin, tinted by state; when
 * checked, a check mark draws itself in (CheckMarkDrawer) and stays. Built by IndicatorBuilder.
 */
public class CheckIndicator extends Drawable {
    private final int width;
    private final int height;
    private final int cornerRadius;
    private final int margin;
    private final ColorStateList tint;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CheckMarkDrawer checkMark = new CheckMarkDrawer();
    private final RectF frame = new RectF();
    private boolean checked;

    public CheckIndicator(int width, int height, int strokeWidth, ColorStateList tint, int cornerRadius, int margin,
            int duration) {
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
        this.margin = margin;
        this.tint = tint;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(strokeWidth);
        checkMark.setStrokeWidth(strokeWidth);
        applyColor(getState());
    }

    private void applyColor(int[] state) {
        int color = tint.getColorForState(state, tint.getDefaultColor());
        framePaint.setColor(color);
        checkMark.setColor(color);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowChecked = false;
        for (int s : state) {
            if (s == android.R.attr.state_checked) {
                nowChecked = true;
            }
        }
        if (nowChecked != checked) {
            checked = nowChecked;
            checkMark.reset();
        }
        applyColor(state);
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        frame.set(getBounds());
        frame.inset(margin, margin);
        canvas.drawRoundRect(frame, cornerRadius, cornerRadius, framePaint);
        if (checked) {
            checkMark.layout(getBounds());
            checkMark.drawAnimated(canvas);
            if (!checkMark.isFinished()) {
                invalidateSelf();
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        framePaint.setAlpha(alpha);
        checkMark.setColor(framePaint.getColor());
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        framePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
