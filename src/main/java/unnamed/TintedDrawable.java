/*
 * Wraps another drawable and, while a tint is active, recolours it with a colour blended between
 * two endpoints according to the drawable level. setColors and level changes recompute the tint,
 * and draw applies it in an offscreen layer. Intrinsic size, bounds and alpha are passed through
 * to the wrapped drawable.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TintedDrawable extends BaseDrawable {
    private Drawable wrapped;
    private int fromColor, toColor, tintColor;

    public TintedDrawable(Drawable drawable) {
        this.wrapped = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // A tint of 0 means no recolouring; this also happens when the blend lands exactly on 0.
        if (tintColor == 0) {
            wrapped.draw(canvas);
        } else {
            Rect rect = getBounds();
            // The separate layer confines SRC_IN to the wrapped drawable's own pixels, so the tint
            // appears only where the drawable has coverage.
            canvas.saveLayer(rect.left, rect.top, rect.right, rect.bottom, null, Canvas.ALL_SAVE_FLAG);
            wrapped.draw(canvas);
            canvas.drawColor(tintColor, PorterDuff.Mode.SRC_IN);
            canvas.restore();
        }
    }

    public void setColors(int from, int to) {
        if (fromColor != from || toColor != to) {
            fromColor = from;
            toColor = to;
            updateTint(getLevel());
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        wrapped.setBounds(bounds);
    }

    @Override
    protected boolean onLevelChange(int level) {
        updateTint(level);
        return true;
    }

    private void updateTint(int level) {
        // Level 0 gives fromColor, 10000 gives toColor and 2500 gives a quarter of the way between
        // them.
        float levelMultiplier = getLevel() / 10000.0f;
        tintColor = blendColor(fromColor, toColor, levelMultiplier);
    }

    /**
     * Interpolates each ARGB channel linearly and truncates, so halfway from 0 to 255 gives 127.
     */
    private static int blendColor(int from, int to, float ratio) {
        return Color.argb((int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * ratio),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio));
    }
}
