package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Workspace transition "flip" (preference value 2). Cells flip about their vertical axis and are hidden past half way.
 */
final class ThirdTransformation extends CellDrawer {
    ThirdTransformation() {
        super(2, "pref_key_transformation_flip", "@string/transformation_type_flip", R.drawable.transformation_flip);
    }

    @Override
    public boolean applyChildTransformation(ViewGroup parent, View v, Transformation t, float offset, int pageW,
            int pageH, boolean isRtl) {
        float angle = offset * 180.0f;
        if (Math.abs(angle) > 90.0f) {
            t.setAlpha(0.0f);
            t.setTransformationType(Transformation.TYPE_ALPHA);
            return true;
        }
        TransformationManager.camera.save();
        TransformationManager.camera.rotateY(isRtl ? -angle : angle);
        TransformationManager.camera.getMatrix(t.getMatrix());
        TransformationManager.camera.restore();
        t.getMatrix().preTranslate(-v.getWidth() / 2.0f, -v.getHeight() / 2.0f);
        t.getMatrix().postTranslate(v.getWidth() / 2.0f, v.getHeight() / 2.0f);
        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }
}
