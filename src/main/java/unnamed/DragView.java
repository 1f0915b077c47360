/*
 * Shows a floating drag image whose scale and paint alpha are animated by the hoverTimer
 * ProgressAnimator. Each update moves the scale from startScale toward scaleFactor and the alpha
 * from 255 toward the stored target. Type 1002 enlarges the frame by 18 pixels and offsets it from
 * the registration point, while type 1000 draws at alpha 80 with no offset. show and moveTo
 * subtract these offsets from the touch point, and setScale, snapBack and showHighlight restart
 * the animator.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.WindowManager;

public class DragView extends FloatingView implements ProgressAnimator.Listener {

    ProgressAnimator hoverTimer;
    private float scaleFactor = 1.0f;
    private float startScale = 1.0f;
    private float hoverScale = 1.0f;

    private Rect bounds;
    private int alpha = 255;

    private int offsetX;
    private int offsetY;

    public DragView(Context c, Bitmap bmp, int registrationX,
            int registrationY, int left, int top, int width, int height, int type) {
        super(c, bmp, type);
        setDestroyAfterAnimationEnd(true);
        setDismissAfterAnimationEnd(type == 1002);
        hoverTimer = new ProgressAnimator(getContext(), false, 150, this);
        bounds = new Rect(0, 0, width, height);
        if (type == 1002) {
            // A width of 100 gives 118 / 100 = 1.18; adding 9 to each offset splits the 18 extra
            // pixels evenly around the image.
            scaleFactor = (float)(width + 18) / (float)width;
            offsetX = registrationX + 9;
            offsetY = registrationY + 9;
            setPaint(IconCache.getInstance(c).getAlphaPaint());
            alpha = IconCache.getInstance(c).getAlphaPaint().getAlpha();
        } else if (type == 1000) {
            offsetX = 0;
            offsetY = 0;
            Paint p = new Paint();
            p.setAlpha(80);
            setPaint(p);
            alpha = 80;
        }
        // Other types keep scaleFactor at 1, so the frame stays the same size.
        frameWidth *= scaleFactor;
        frameHeight *= scaleFactor;
        setDrawingFrame(0, 0, frameWidth, frameHeight);
    }

    @Override
    protected void applyWindowParams(WindowManager.LayoutParams windowAttrs) {
        windowAttrs.setTitle("DragView");
    }

    @Override
    public void onProgressUpdate(float inter, float last) {
        if (destroyed) return ;
        // With a target alpha of 80 and inter 0.5, the paint alpha is (int)(255 - 175 * 0.5) =
        // 167.
        applyScale((startScale + (scaleFactor - startScale) * inter));
        paint.setAlpha((int) (255 - (255 - alpha) * inter));
        invalidate();
    }

    /**
     * Centers an image the size of bounds times scale inside a frame of bounds times scaleFactor:
     * width 100, scaleFactor 1.18 and scale 1 give left 9 and right 109.
     */
    private void applyScale(float scale) {
        int left;
        int right;
        int bottom;
        int top;
        right = (int) ((bounds.width() * scaleFactor - bounds.width() * scale) / 2 + bounds.width() * scale);
        bottom = (int) ((bounds.height() * scaleFactor  - bounds.height() * scale) / 2 + bounds.height() * scale);
        int paddingLeft = (int) ((bounds.width() * scaleFactor - bounds.width() * scale) / 2);
        int paddingTop = (int) ((bounds.height() * scaleFactor - bounds.height() * scale) / 2);
        left = paddingLeft;
        top = paddingTop;
        setDrawingFrame(left, top, right, bottom);
    }

    @Override
    public void onProgressStart() {
    }

    @Override
    public void onProgressEnd() {
    }

    @Override
    public void onProgressCancel() {
    }

    public void usePrimaryPaint() {
        setPaint(IconCache.getInstance(mContext).getPaint());
    }

    @Override
    public void show(IBinder windowToken, int touchX, int touchY) {
        super.show(windowToken, touchX - offsetX, touchY - offsetY);
        if (style == 1002) {
            // The timer start is posted, so it runs after show returns, when the view's message
            // queue reaches it.
            post(new Runnable() {
                @Override
                public void run() {
                    hoverTimer.start(true);
                }
            });
        }
    }

    public void moveTo(int touchX, int touchY) {
        move(touchX - offsetX, touchY - offsetY);
    }

    public int getDragWidth() {
        return bounds.width();
    }

    public int getDragHeight() {
        return bounds.height();
    }

    public void snapBack() {
        setScale(1.0f, true);
    }

    public void setScale(float scale, boolean primaryPaint) {
        // Only startScale changes; the animator run started below moves from it toward
        // scaleFactor.
        startScale = scale;
        if (primaryPaint) {
            setPaint(IconCache.getInstance(mContext).getPaint());
        }
        hoverTimer.start(false);
    }

    public void showHighlight() {
        setPaint(IconCache.getInstance(mContext).getAlphaPaint());
        hoverTimer.start(true);
    }

    public void resizeTo(int y, int height) {
        float h = height * scaleFactor;
        float cy = getFrameCenterX();
        int scaledY = (int) (y * scaleFactor);
        // The resize is skipped when the scaled height is wider than the display or the scaled top
        // is at or below the display bottom.
        if (h > displayRect.width() || scaledY >= displayRect.bottom) {
            return;
        }
        setDrawingFrame((int) (cy - 0.5f * h), scaledY, (int) (cy + 0.5f * h), (int) (scaledY + h));

        // The drag bounds become a square with side height, centered on the old center x: center
        // 50 and height 60 give left 20 and right 80.
        float centerX = bounds.exactCenterX();
        bounds.left = (int) (centerX - 0.5f * height);
        bounds.right = (int) (centerX + 0.5f * height);
        bounds.top = y;
        bounds.bottom = y + height;
        setDragRegion(bounds);
    }
}
