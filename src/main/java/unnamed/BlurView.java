package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Full-size backdrop behind folders and menus: a (blurred) background bitmap or drawable,
 * covered by a mask colour at an alpha.
 */
public class BlurView extends View {

    private Bitmap bgBitmap;
    private Drawable bgDrawable;
    private int maskColor;
    private final Rect dst = new Rect();

    public BlurView(Context context) {
        super(context);
    }

    public void setBgBm(Bitmap bitmap) {
        bgBitmap = bitmap;
        invalidate();
    }

    public Bitmap getBgBm() {
        return bgBitmap;
    }

    public void setBg(Drawable drawable) {
        bgDrawable = drawable;
        invalidate();
    }

    /** The colour laid over the background, with alpha from 0 to 1. */
    public void setMaskColorAndAlpha(int color, float alpha) {
        maskColor = Color.argb(Math.round(255 * Math.max(0f, Math.min(1f, alpha))), Color.red(color), Color.green(color), Color.blue(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dst.set(0, 0, getWidth(), getHeight());
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            canvas.drawBitmap(bgBitmap, null, dst, null);
        } else if (bgDrawable != null) {
            bgDrawable.setBounds(dst);
            bgDrawable.draw(canvas);
        }
        canvas.drawColor(maskColor);
    }
}
