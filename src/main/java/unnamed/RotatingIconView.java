/*
 * Draws an indicator made of a fixed bitmap and a second bitmap that tilts according to progress,
 * which runs from 0 to 100. While animating is set, each draw lowers progress by 4; once animating
 * is cleared, each draw raises it back toward 100. Each draw invalidates the view again while
 * animating or below 100, so the view keeps redrawing itself. setCount sets progress directly and
 * setAnimationStart switches the direction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class RotatingIconView extends View implements Indicator {
    /**
     * 100 is the resting, untilted state.
     */
    private int progress = 100;
    private float marginTop;
    private float marginLeft;
    private float offsetY;
    private float pivotX;
    private float pivotOffset;
    /**
     * Above this value the bitmap is drawn without rotation.
     */
    private int rotateThreshold = 80;
    private Bitmap fixedBitmap;
    private Bitmap rotatingBitmap;
    private Paint paint;
    private float trackHeight;
    private float contentHeight;
    private boolean animating;

    public RotatingIconView(Context mContext) {
        super(mContext);
        init();
    }

    public void init() {
        Context mContext = getContext();
        pivotX = ThemeResources.dipToPixels(mContext, 26.5f);
        marginLeft = ThemeResources.dipToPixels(mContext, 2f);
        marginTop = ThemeResources.dipToPixels(mContext, 4f);
        pivotOffset = ThemeResources.dipToPixels(mContext, 2.3f);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // The track height is the difference of two dimensions; offsetY centres the combined
        // height of both bitmaps within it.
        trackHeight = mContext.getResources().getDimensionPixelSize(R.dimen.c8) - mContext.getResources().getDimensionPixelSize(R.dimen.c7);
        fixedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ln);
        rotatingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lo);
        contentHeight = fixedBitmap.getHeight() + rotatingBitmap.getHeight();
        offsetY = (trackHeight - contentHeight) / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        if (progress > rotateThreshold) {
            canvas.drawBitmap(rotatingBitmap, marginLeft, offsetY, paint);
        } else if (progress <= rotateThreshold && progress >= 0) {
            canvas.save();
            // Progress 80 gives 0 degrees, 40 gives -10 and 0 gives -20, a counter-clockwise tilt
            // about a point near the top-left of the bitmap.
            float angle = 0-(1-progress * 1.25f / 100) * 20;
            canvas.rotate(angle, marginLeft + pivotOffset, offsetY + marginTop);
            canvas.drawBitmap(rotatingBitmap, marginLeft, offsetY, paint);
            canvas.restore();
        }
        // Drawn after the rotating bitmap, so it lies over it, marginTop lower.
        canvas.drawBitmap(fixedBitmap, marginLeft, offsetY + marginTop, paint);
        // Requests another frame, which drives the step animation from draw.
        if (animating || progress < 100) {
            updateProgress();
        }
        // The View's own drawing runs after the bitmaps, so anything it paints lands on top of
        // them.
        super.draw(canvas);
    }

    @Override
    public void setCount(int cnt) {
        // Not clamped, unlike the values set by updateProgress.
        progress = cnt;
        invalidate();
    }

    public void updateProgress() {
        if (animating && progress > 0) {
            // With steps of 4 and clamping to 0..100, going from 100 to 0 takes 25 frames.
            progress -= 4;
        } else if (!animating && progress < 100) {
            progress += 4;
        }
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        invalidate();
    }

    @Override
    public void setAnimationStart(boolean animating) {
        this.animating = animating;
        invalidate();
    }

    @Override
    public float getIndicatorPivotX() {
        return pivotX;
    }
}
