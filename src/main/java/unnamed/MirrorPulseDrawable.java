/*
 * Draws two pulsing copies of a wrapped drawable side by side, the second mirrored horizontally
 * and half a cycle out of phase. onBoundsChange fits a base rect at the left edge that is bounds
 * width / 2.32 wide with the child's aspect ratio. Each draw derives a 30 fps frame number from
 * the animation clock, shrinks and grows the child about that rect's center, and invalidates
 * itself to keep animating.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

public class MirrorPulseDrawable extends Drawable {
    public static Drawable create(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        // 13.3 dp converted to pixels; for example, about 39 px at density 3.
        final int size = (int) (density * 13.3);
        final Drawable circle = new FilledCircleDrawable(size);
        return new MirrorPulseDrawable(circle);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    private final Drawable drawable;

    public MirrorPulseDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        final int w0 = drawable.getIntrinsicWidth();
        final int h0 = drawable.getIntrinsicHeight();

        // For 232x100 bounds and a 40x40 child, w = 100, h = 100 and t = 0. The rect starts at x
        // 0, not at bounds.left.
        final int w = (int) (bounds.width() / 2.32f);
        final int h = (int) (w / (float) w0 * h0);
        final int t = (int) ((bounds.height() - h) / 2f);

        this.bounds.set(0, t, w, t + h);
    }

    @Override
    public int getIntrinsicWidth() {
        // Matches the 2.32 divisor used in onBoundsChange, so at the intrinsic size the base rect
        // has the child's own width.
        return (int) (drawable.getIntrinsicWidth() * 2.32f);
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // frame index at 30 frames per second
        final float at = AnimationUtils.currentAnimationTimeMillis() / 1000f;
        final float frameRate = 30f;

        // Counting frames from the clock, not from draw calls, keeps the pulse speed independent
        // of how often draw runs.
        final long identity = (long) (frameRate * at);
        drawPulse(identity, canvas);

        // mirror flip
        final int cnt = canvas.save();
        // Flips around the canvas's center, so the second pulse is drawn on the opposite side of
        // the canvas.
        canvas.scale(-1, 1, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        // Adding 10 frames is half of the 20-frame cycle, so one copy is smallest while the other
        // is largest.
        drawPulse(identity + 10, canvas);
        canvas.restoreToCount(cnt);

        invalidateSelf();
    }

    private void drawPulse(long identity, Canvas canvas) {
        // A 20-frame triangle wave: level rises from 0 to 10 and falls back, so each pulse lasts
        // 20 / 30 s.
        final long variant = identity % 20;
        final long level = variant > 10 ? 20 - variant : variant;

        final Rect bounds = this.bounds;
        final Drawable drawable = this.drawable;
        final int cx = bounds.centerX();
        final int cy = bounds.centerY();

        final float w0 = bounds.width();
        final float w1 = bounds.width() * 0.4f;
        final float h0 = bounds.height();
        final float h1 = bounds.height() * 0.4f;

        // Scales linearly from full size at level 0 to 40% at level 10; level 5 gives 70% of the
        // width.
        final int w = (int) (w0 + (w1 - w0) * 2 * level / 20);
        final int l = cx - w / 2;
        final int h = (int) (h0 + (h1 - h0) * 2 * level / 20);
        final int t = cy - h / 2;
        final int r = l + w;
        final int b = t + h;

        drawable.setBounds(l, t, r, b);
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        // Forwarded so that fading this drawable fades the drawn child.
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        drawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
