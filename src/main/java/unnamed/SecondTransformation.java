package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Workspace transition "cube" (preference value 1). Cells turn with their page as if on the sides of a cube.
 */
final class SecondTransformation extends CellDrawer {
    SecondTransformation() {
        super(1, "pref_key_transformation_cube", "@string/transformation_type_cube", R.drawable.transformation_cube);
    }

    @Override
    public boolean applyChildTransformation(ViewGroup parent, View v, Transformation t, float offset, int pageW,
            int pageH, boolean isRtl) {
        float angle = offset * (isRtl ? 90.0f : -90.0f);
        TransformationManager.camera.save();
        TransformationManager.camera.rotateY(angle);
        TransformationManager.camera.getMatrix(t.getMatrix());
        TransformationManager.camera.restore();
        // The turn pivots on the page edge the cells move away from.
        float pivotX = (offset > 0 ? pageW - v.getLeft() : -v.getLeft());
        t.getMatrix().preTranslate(-pivotX, -v.getHeight() / 2.0f);
        t.getMatrix().postTranslate(pivotX, v.getHeight() / 2.0f);
        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }
}
