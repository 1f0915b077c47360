package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page transition that draws each item in slices (drawChord), optionally from one captured
 * bitmap of the item (useBitmapCache, cachedBitmap) rather than redrawing the live view per slice.
 */
abstract class BitmapSliceTransformation extends CellDrawer {

    protected boolean useBitmapCache;
    protected Bitmap cachedBitmap;
    /** Paint for drawing slices of cachedBitmap, filtered so rotated slices stay smooth. */
    protected final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    protected BitmapSliceTransformation(int id, String prefKey, String name, int iconRes) {
        super(id, prefKey, name, iconRes);
    }

    /**
     * Draws the child in slices; alpha is the page's scroll offset (-1 to 1), plusX the page
     * position. Null leaves the child to the default drawing.
     */
    public abstract Boolean drawChord(ViewGroup parent, Canvas canvas, View child, long drawingTime,
            ChildDrawListener cl, float alpha, int pageW, float plusX, int pageH, boolean isRtl);

    @Override
    public Boolean drawTransformedChild(ViewGroup parent, Canvas canvas, View child, long drawingTime,
            ChildDrawListener cl, float offset, int pos, float scale, int effectMode, boolean isRtl) {
        return drawChord(parent, canvas, child, drawingTime, cl, offset, parent.getWidth(), pos, parent.getHeight(), isRtl);
    }

    /** The child drawn into a bitmap of w x h, shifted by (x, y); null when it cannot be made. */
    protected Bitmap captureBitmap(View child, int cellX, int w, int h, int x, int y) {
        if (w <= 0 || h <= 0) {
            return null;
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()
                && cachedBitmap.getWidth() == w && cachedBitmap.getHeight() == h) {
            cachedBitmap.eraseColor(0);
        } else {
            try {
                cachedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }
        Canvas c = new Canvas(cachedBitmap);
        c.translate(-x, -y);
        child.draw(c);
        return cachedBitmap;
    }
}
