/*
 * Draws a grid item as vertical slices, one for each cell it spans, and turns each slice about its
 * own vertical center line by an angle derived from the scroll offset, so a page seems to flip
 * column by column. For each slice, drawChord calls saveCanvasState to save the canvas and move it
 * to the slice origin, then applyFlipRotation to concatenate a camera Y rotation, then drawSlice
 * to draw and restore. The rotation is built in the static camera and matrix of
 * TransformationManager, so each slice's matrix is concatenated before the next slice overwrites
 * it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

final class ChordTransformation extends BitmapSliceTransformation {
    ChordTransformation() {
        super(6, "pref_key_transformation_chord", "@string/transformation_type_chord", R.drawable.hw);
        // Without bitmap cache support, drawSlice clips the canvas and redraws the child once for
        // each slice.
        if (CompatUtils.isBitmapCacheSupported()) {
            useBitmapCache = true;
        }
    }

    /**
     * Shifts the child sideways by its width times offset plus the page width; width 200, offset
     * -0.5 and pageW 1080 give a shift of 980 pixels. TYPE_MATRIX marks that only the matrix, not
     * alpha, is set.
     */
    @Override
    public boolean applyChildTransformation(ViewGroup parent, View v, Transformation t, float offset, int pageW,
            int pageH, boolean isRtl) {
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        final Matrix m = t.getMatrix();
        if (isRtl) {
            m.postTranslate(w * offset + pageW, 0.0f);
        } else {
            m.postTranslate(w * offset + pageW, 0.0f);
        }
        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;

    }
    
    @Override
    public Boolean drawChord(final ViewGroup parent, final Canvas canvas, View child,
            long drawingTime, final ChildDrawListener cl, final float alpha, final int pageW,
            final float plusX, final int pageH, final boolean isRtl) {

        // Only the result of the last drawSlice call is returned.
        Boolean more = true;
        // A null tag fails at dc.spanX, and a tag of any other type fails the cast.
        BaseGridItem dc = (BaseGridItem) child.getTag();
        // An item one cell wide is drawn as one slice with no clip rectangle, so drawSlice draws
        // the whole child.
        if (dc.spanX <= 1) {
            saveCanvasState(canvas, child.getContext(), child.getLeft(), child.getTop());
            applyFlipRotation(parent, child, alpha, pageW, pageH, dc.cellX, canvas);
            more = drawSlice(canvas, child, drawingTime, -child.getLeft(), -child.getTop(), null, cl);
        } else {
            if (useBitmapCache) {
                cachedBitmap = captureBitmap(child, dc.cellX, child.getWidth(), child.getHeight(), 0, 0);
            }
            // A non-negative offset draws slices left to right and a negative one right to left,
            // which decides which slice is painted last where turned slices overlap.
            if (alpha >= 0) {
                // Slice i starts at getWidth() / dc.spanX * i: for a child at left 100 and 300
                // wide spanning 3 cells, slice 1 moves to x 200 and covers x 200 to 300. Integer
                // division drops any remainder, so a width of 301 still gives 100-pixel slices.
                for (int i = 0; i < dc.spanX; i++) {
                    saveCanvasState(canvas, child.getContext(), child.getLeft() + child.getWidth()
                            / dc.spanX * i, child.getTop());

                    applyFlipRotation(parent, child, alpha, pageW, pageH, dc.cellX + i, canvas);

                    // Translating by minus the slice origin undoes the translate from
                    // saveCanvasState, so the child draws in parent coordinates while the rotation
                    // concatenated in between stays centered on the slice.
                    more = drawSlice(canvas, child, drawingTime, -child.getLeft() - child.getWidth()
                            / dc.spanX * i, -child.getTop(),
                            new Rect(child.getLeft() + child.getWidth() / dc.spanX * i, child
                                    .getTop(), child.getLeft() + child.getWidth() / dc.spanX * i
                                    + child.getWidth() / dc.spanX, child.getTop() + child.getHeight()),
                            cl);
                }
            } else {
                for (int i = dc.spanX - 1; i >= 0; i--) {
                    saveCanvasState(canvas, child.getContext(), child.getLeft() + child.getWidth()
                            / dc.spanX * i, child.getTop());

                    applyFlipRotation(parent, child, alpha, pageW, pageH, dc.cellX + i, canvas);

                    more = drawSlice(canvas, child, drawingTime, -child.getLeft() - child.getWidth()
                            / dc.spanX * i, -child.getTop(),
                            new Rect(child.getLeft() + child.getWidth() / dc.spanX * i, child
                                    .getTop(), child.getLeft() + child.getWidth() / dc.spanX * i
                                    + child.getWidth() / dc.spanX, child.getTop() + child.getHeight()),
                            cl);
                }
            }
        }
        return more;
    }

    /**
     * Each save here is popped by the restore at the end of drawSlice, which also removes the
     * slice's translate, rotation, clip and draw filter.
     */
    private void saveCanvasState(Canvas canvas, Context context, float left, float top){
        canvas.save();
        if (LauncherPrefs.getDefaultScreenCount(context) == 1) {
            canvas.setDrawFilter(TransformationManager.drawFilter);
        }
        canvas.translate(left, top);
    }
    
    private boolean drawSlice(Canvas canvas, View child, long drawingTime, float left, float top,
            Rect sliceRect, ChildDrawListener cl) {
        boolean more = true;
        canvas.translate(left, top);
        // sliceRect is in parent coordinates, so it is shifted by the child position to address
        // the bitmap: slice [200,50,300,250] of a child at (100,50) reads source [100,0,200,200]
        // and draws it to the same parent rectangle.
        if (useBitmapCache && sliceRect != null && cachedBitmap != null) {
            Rect src = new Rect(sliceRect);
            src.offset(-child.getLeft(), -child.getTop());
            canvas.drawBitmap(cachedBitmap, src, sliceRect, bitmapPaint);
        } else {
            if (sliceRect != null) {
                // REPLACE drops the current clip and limits this redraw to the one slice, so each
                // pass through drawChildInternal paints only its own column.
                canvas.clipRect(sliceRect, Region.Op.REPLACE);
                child.invalidate();
            }
            more = cl.drawChildInternal(canvas, child, drawingTime);
        }
        canvas.restore();
        
        return more;
    }

    /*
     * Calculates the flip rotation of one cell slice from the scroll offset (alpha)
     * and the slice index along the flip axis, and applies it to the canvas.
     * Returns the rotation in degrees.
    */
    private float applyFlipRotation(ViewGroup viewGroup, View child, final float alpha,
            final int cellWidth, final int cellHeight, final int cellAlongFlipAxis,
            final Canvas canvas) {
        float rotation = 0;
        final int width = child.getMeasuredWidth();
        final int height = child.getMeasuredHeight();

        // rotate around y-axis
        TransformationManager.matrix.reset();
        final Matrix m = TransformationManager.matrix;
        final BaseGridItem dc = (BaseGridItem) child.getTag();
        // The pivot uses one slice's width (child width divided by span) and the full child
        // height.
        final int safeCellW = width / dc.spanX;
        final int safeCellH = height;

        float start, end, init;
        final CellLayout cl = (CellLayout) viewGroup;
        boolean applyTransform = true;
        
        if (dc.cellX == cellHeight) {
            if (alpha >= 0) {
                // Column k turns during the first half of its own 1/cellCount window of the
                // offset. With 4 columns and k 1, start is 0.5, end 0.75 and init 0.625, so alpha
                // 0.5625 gives -45 degrees, below 0.5 gives 0 and from 0.625 gives 90. Both -90
                // and 90 leave the slice edge-on.
                start = (cl.getCellCountX() - cellAlongFlipAxis - 1.0f) / cl.getCellCountX();
                end = (cl.getCellCountX() - cellAlongFlipAxis - 0.0f) / cl.getCellCountX();
                init = (end - start) / 2.0f + start;
                if (alpha >= start && alpha < init) {
                    rotation = -90.0f * (alpha - start) / (init - start);
                } else if (alpha < start) {
                    rotation = 0.0f;
                } else {
                    rotation = 90.0f;
                }
            } else {
                // With 4 columns and k 1, start is -0.25, end -0.5 and init -0.375, so alpha
                // -0.3125 gives 45 degrees, above -0.25 gives 0 and at or below -0.375 gives 90.
                start = -(0.0f + cellAlongFlipAxis) / cl.getCellCountX();
                end = -(1.0f + cellAlongFlipAxis) / cl.getCellCountX();
                init = (end - start) / 2.0f + start;
                if (alpha > init && alpha <= start) {
                    rotation = 90.0f * (alpha - start) / (init - start);
                } else if (alpha > start) {
                    rotation = 0.0f;
                } else {
                    rotation = 90.0f;
                }
            }
        } else {
            if (alpha >= 0) {
                // With 4 columns and k 1, end is 0.5 and init 0.625, so alpha 0.5625 gives 45 - 90
                // = -45 degrees, at or below 0.5 gives 0 and above 0.625 gives 90.
                start = (cl.getCellCountX() - cellAlongFlipAxis - 0.0f) / cl.getCellCountX();
                end = (cl.getCellCountX() - cellAlongFlipAxis - 1.0f) / cl.getCellCountX();
                init = (start - end) / 2.0f + end;
                if (alpha <= init && alpha > end) {
                    rotation = 90.0f * (alpha - init) / (end - init) + -90.0f;
                } else if (alpha < init) {
                    rotation = 0.0f;
                } else {
                    rotation = 90.0f;
                }
            } else {
                // With 4 columns and k 1, start is -0.5, end -0.25 and init -0.375, so alpha
                // -0.3125 gives 90 - 45 = 45 degrees, below -0.375 gives 90 and from -0.25 gives
                // 0.
                start = -(1.0f + cellAlongFlipAxis) / cl.getCellCountX();
                end = -(0.0f + cellAlongFlipAxis) / cl.getCellCountX();
                init = (start - end) / 2.0f + end;
                if (alpha < end && alpha >= init) {
                    rotation = 90.0f - 90.0f * (alpha - init) / (end - init);
                } else if (alpha < end) {
                    rotation = 90.0f;
                } else {
                    rotation = 0.0f;
                }
            }
        }

        if (applyTransform) {
            // The save and restore stop the Y rotation from building up on the shared camera
            // across slices; getMatrix overwrites m with this rotation.
            TransformationManager.camera.save();
            TransformationManager.camera.rotateY(rotation);
            TransformationManager.camera.getMatrix(m);
            TransformationManager.camera.restore();

            // rotate around the center of the slice
            m.preTranslate(-safeCellW / 2.0f, -safeCellH / 2.0f);
            // For a 100 by 200 slice, the pre-translate by (-50, -100) moves its center to the
            // origin before the rotation, and this post-translate moves it back.
            m.postTranslate(safeCellW / 2.0f, safeCellH / 2.0f);

            canvas.concat(m);
        }
        return rotation;
    }

    @Override
    public boolean needsHardwareLayer() {
        return false;
    }
    
    @Override
    public boolean drawsChildren() {
        return true;
    }
    
    @Override
    public boolean isPageTransformation() {
        return false;
    }
    
    @Override
    public boolean clipsChildren() {
        return true;
    }
}
