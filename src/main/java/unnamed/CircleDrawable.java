/*
 * Draws a filled circle centred in its bounds whose radius and opacity both shrink with the
 * drawable level. onBoundsChange stores the centre and the largest radius that fits, onLevelChange
 * turns the 0–10000 level into a 0–1 fraction, and draw multiplies both values by that fraction.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

public class CircleDrawable extends BaseDrawable {
    private PointF center = new PointF();
    private float radius;
    /**
     * Full size and opacity until onLevelChange first runs.
     */
    private float level = 1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleDrawable() {
        paint.setColor(0xFF04A4F0);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        // radius and opacity both scale with the level
        float raius = radius * level;
        // Level 5000 gives 0.5, so alpha 127 and half the radius; level 0 gives alpha 0 and draws
        // nothing.
        paint.setAlpha((int) (255 * level));
        if (raius > 0) {
            canvas.drawCircle(center.x, center.y, raius, paint);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        center.set(bounds.exactCenterX(), bounds.exactCenterY());
        // Half the shorter side, so 100x60 bounds give a radius of 30.
        radius = Math.min(bounds.width(), bounds.height()) / 2.0f;
    }

    @Override
    protected boolean onLevelChange(int level) {
        this.level = level / 10000.0f;
        return true;
    }

    public void setColor(int color) {
        if (color != paint.getColor()) {
            paint.setColor(color);
            invalidateSelf();
        }
    }
}
