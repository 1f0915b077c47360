package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A bitmap shown in a window of its own above the activity, moved with the finger. The bitmap is
 * drawn, with the current paint, into the drawing frame, inside a window of frameWidth x
 * frameHeight. style is the type the owner gave (for example 1000 or 1002).
 */
public class FloatingView extends View {
    protected final Context mContext;
    protected final Bitmap bitmap;
    protected final int style;
    protected Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    protected int frameWidth;
    protected int frameHeight;
    protected final Rect displayRect = new Rect();
    protected boolean destroyed;

    private final Rect frame = new Rect();
    private final Rect dragRegion = new Rect();
    private final WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean destroyAfterAnimationEnd;
    private boolean dismissAfterAnimationEnd;

    public FloatingView(Context context, Bitmap bitmap, int style) {
        super(context);
        this.mContext = context;
        this.bitmap = bitmap;
        this.style = style;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        frameWidth = bitmap.getWidth();
        frameHeight = bitmap.getHeight();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        displayRect.set(0, 0, metrics.widthPixels, metrics.heightPixels);
        frame.set(0, 0, frameWidth, frameHeight);
        dragRegion.set(frame);
    }

    public void setDestroyAfterAnimationEnd(boolean destroy) {
        destroyAfterAnimationEnd = destroy;
    }

    public void setDismissAfterAnimationEnd(boolean dismiss) {
        dismissAfterAnimationEnd = dismiss;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
        invalidate();
    }

    public void setDrawingFrame(int left, int top, int right, int bottom) {
        frame.set(left, top, right, bottom);
        invalidate();
    }

    public float getFrameCenterX() {
        return frame.exactCenterX();
    }

    public void setDragRegion(Rect region) {
        dragRegion.set(region);
    }

    public Rect getDragRegion() {
        return dragRegion;
    }

    /**
     * Lets a subclass adjust the window before it is added.
     */
    protected void applyWindowParams(WindowManager.LayoutParams windowAttrs) {
    }

    /**
     * Adds the window over the given token, its top left at x, y.
     */
    public void show(IBinder windowToken, int x, int y) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(frameWidth, frameHeight, x, y,
                WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.token = windowToken;
        applyWindowParams(lp);
        layoutParams = lp;
        windowManager.addView(this, lp);
    }

    public void move(int x, int y) {
        if (layoutParams == null || destroyed) {
            return;
        }
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Called when the owner's animation ends: removes the window, and frees the view, as set.
     */
    public void onAnimationEnd() {
        if (dismissAfterAnimationEnd || destroyAfterAnimationEnd) {
            remove();
        }
        if (destroyAfterAnimationEnd) {
            destroyed = true;
        }
    }

    public void remove() {
        if (layoutParams != null && getParent() != null) {
            windowManager.removeView(this);
        }
        layoutParams = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(frameWidth, frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!destroyed && bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, frame, paint);
        }
    }
}
