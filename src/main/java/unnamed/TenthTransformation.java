package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Workspace transition "cylinder" (preference value 10). Cells turn about an axis at the page centre, as if on a cylinder.
 */
final class TenthTransformation extends CellDrawer {
    TenthTransformation() {
        super(10, "pref_key_transformation_cylinder", "@string/transformation_type_cylinder", R.drawable.transformation_cylinder);
    }

    @Override
    public boolean applyChildTransformation(ViewGroup parent, View v, Transformation t, float offset, int pageW,
            int pageH, boolean isRtl) {
        TransformationManager.camera.save();
        TransformationManager.camera.rotateY(offset * (isRtl ? 60.0f : -60.0f));
        TransformationManager.camera.getMatrix(t.getMatrix());
        TransformationManager.camera.restore();
        float pivotX = pageW / 2.0f - v.getLeft();
        t.getMatrix().preTranslate(-pivotX, -v.getHeight() / 2.0f);
        t.getMatrix().postTranslate(pivotX, v.getHeight() / 2.0f);
        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }
}
