package unnamed;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

/**
 * An effect that draws as another one, picked at random by TransformationManager for each page
 * change; until the first pick it leaves the cells to the default drawing.
 */
abstract class RandomTransformation extends CellDrawer {
    private CellDrawer transformation;

    protected RandomTransformation(int id, String prefKey, String name, int iconRes) {
        super(id, prefKey, name, iconRes);
    }

    public void setTransformation(CellDrawer transformation) {
        this.transformation = transformation;
    }

    @Override
    public boolean applyChildTransformation(ViewGroup parent, View v, Transformation t, float offset, int pageW,
            int pageH, boolean isRtl) {
        return transformation != null && transformation.applyChildTransformation(parent, v, t, offset, pageW, pageH, isRtl);
    }

    @Override
    public Boolean drawTransformedChild(ViewGroup parent, Canvas canvas, View child, long drawingTime,
            ChildDrawListener cl, float offset, int pos, float scale, int effectMode, boolean isRtl) {
        return transformation == null ? null
                : transformation.drawTransformedChild(parent, canvas, child, drawingTime, cl, offset, pos, scale, effectMode, isRtl);
    }

    @Override
    public boolean needsDrawingOrder() {
        return transformation != null && transformation.needsDrawingOrder();
    }

    @Override
    public boolean usesDrawingCache() {
        return transformation != null && transformation.usesDrawingCache();
    }

    @Override
    public boolean drawsChildren() {
        return transformation != null && transformation.drawsChildren();
    }

    @Override
    public boolean isPageTransformation() {
        return transformation == null || transformation.isPageTransformation();
    }

    @Override
    public boolean clipsChildren() {
        return transformation != null && transformation.clipsChildren();
    }
}
