package unnamed;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

/**
 * A workspace transition effect: while a page scrolls by offset (-1 to 1), each cell child is
 * drawn through the transformation the effect computes for it. id is the stored preference value
 * (negative for effects the user cannot pick); name is a string reference.
 */
public abstract class CellDrawer {
    public final int id;
    public final String prefKey;
    public final String name;
    public final int iconRes;

    protected CellDrawer(int id, String prefKey, String name, int iconRes) {
        this.id = id;
        this.prefKey = prefKey;
        this.name = name;
        this.iconRes = iconRes;
    }

    /**
     * Fills t for child v of a page of size pageW x pageH scrolled by offset; false leaves the
     * child to the default drawing.
     */
    public abstract boolean applyChildTransformation(ViewGroup parent, View v, Transformation t, float offset,
            int pageW, int pageH, boolean isRtl);

    /**
     * Draws child through its transformation; null when the effect leaves it to the default.
     */
    public Boolean drawTransformedChild(ViewGroup parent, Canvas canvas, View child, long drawingTime,
            ChildDrawListener cl, float offset, int pos, float scale, int effectMode, boolean isRtl) {
        Transformation t = new Transformation();
        t.clear();
        if (!applyChildTransformation(parent, child, t, offset, parent.getWidth(), parent.getHeight(), isRtl)) {
            return null;
        }
        int save;
        if (t.getAlpha() < 1.0f) {
            save = canvas.saveLayerAlpha(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(),
                    (int) (255 * Math.max(t.getAlpha(), 0.0f)));
        } else {
            save = canvas.save();
        }
        canvas.translate(child.getLeft(), child.getTop());
        canvas.concat(t.getMatrix());
        canvas.translate(-child.getLeft(), -child.getTop());
        boolean more = cl.drawChildInternal(canvas, child, drawingTime);
        canvas.restoreToCount(save);
        return more;
    }

    public void onPicked() {
    }

    public boolean needsDrawingOrder() {
        return false;
    }

    public boolean usesDrawingCache() {
        return false;
    }

    public boolean needsHardwareLayer() {
        return true;
    }

    public boolean drawsChildren() {
        return false;
    }

    public boolean isPageTransformation() {
        return true;
    }

    public boolean clipsChildren() {
        return false;
    }
}
