/*
 * Provides an unlock element whose unlock state is the pending flag of a DiyUnlockWriter, with a
 * centered white hint text built once at construction. onTransform maps the raw touch into the
 * element's rotated and zoomed frame before the base class hands it to the views. drawContent and
 * endDrawContent must bracket each frame's drawing: the first pushes the rotation matrix onto the
 * GL and canvas stacks and sets the tint, and the second pops both in reverse order and resets the
 * tint. Subclasses supply the pre- and post-unlock hooks and hint visibility.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PointF;

import com.telmerex.flocker.R;

import javax.microedition.khronos.opengles.GL10;

public abstract class EmergencyUnlockElement extends UnlockBaseElement {
    Matrix2 matrix;
    protected TextLayout hintText;

    public EmergencyUnlockElement(String ele) {
        super(ele);
        matrix = new Matrix2();
        hintText = new TextLayout();
        String unlockButton = LockerApp.appContext.getString(R.string.emergency_unlock);
        Paint paint = PaintFactory.createPaint(0xffffffff, 20.0F, false, false, scaleX);
        paint.setTextAlign(Paint.Align.CENTER);
        // The hint wraps at two thirds of the screen's short side, so a short side of 720 gives a
        // width of 480.
        hintText.setText(unlockButton, paint, 0xffffffff, 0, GlobalParams.shortSide / 3.0F * 2.0F, false, "", true);
    }

    @Override
    protected boolean isUnlockable(DiyUnlockWriter providerWriter) {
        return providerWriter.isUnlockPending();
    }

    @Override
    protected void applyUnlock(DiyUnlockWriter providerWriter, boolean silent) {
        // The silent argument becomes the new pending value, and the base class's tryUnlock passes
        // false, so a consumed unlock clears the flag.
        providerWriter.setUnlockPending(silent);
    }

    @Override
    public void updateBounds() {
    }

    @Override
    protected abstract void onBeforeUnlock();

    @Override
    protected abstract void onUnlocked();

    @Override
    protected void onTransform(TouchTracker source, TouchTracker transformed) {
        float startX = source.getStartPoint().x;
        float startY = source.getStartPoint().y;

        float velocityX = source.getVelocity().x;
        float velocityY = source.getVelocity().y;

        float currentX = source.getCurrentPoint().x;
        float currentY = source.getCurrentPoint().y;

        transformed.setStartPoint(LockerUtils.transformPoint(startX, startY,
                bounds.centerX(), bounds.centerY(), rotation, zoom, zoom));

        transformed.setVelocity(LockerUtils.transformPoint(velocityX, velocityY,
                bounds.centerX(), bounds.centerY(), rotation, zoom, zoom));

        transformed.setCurrentPoint(LockerUtils.transformPoint(currentX,
                currentY, bounds.centerX(), bounds.centerY(), rotation, zoom,
                zoom));

        // Deltas are rotated and zoomed about the origin rather than the bounds center, because a
        // displacement must not pick up the center offset that the points get.
        PointF delta = LockerUtils.transformPoint(source.getDx(),
                source.getDy(), 0, 0, rotation, zoom, zoom);
        transformed.setDx(delta.x);
        transformed.setDy(delta.y);

    }

    public abstract void setHintVisible(boolean b);

    @Override
    protected void drawContent(GL10 gl, GlCanvas canvas) {
        matrix.reset();
        canvas.rotateAround(matrix, bounds.centerX(), bounds.centerY(),
                rotation, zoom, zoom);
        gl.glPushMatrix();
        canvas.pushMatrix(gl, matrix);

        // The tint stays in effect for everything drawn until endDrawContent resets it.
        canvas.setTint(state2);
    }

    @Override
    protected void endDrawContent(GL10 gl, GlCanvas canvas) {
        // Pops in the reverse order of drawContent's pushes, so the canvas matrix is removed
        // before the GL matrix.
        canvas.popMatrix(gl);
        gl.glPopMatrix();

        canvas.resetTint();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Drops the matrix after resetting it, while hintText is recycled but its field keeps the
        // reference.
        if (matrix != null) {
            matrix.reset();
            matrix = null;
        }

        if (hintText != null) {
            hintText.recycle();
        }
    }

}
