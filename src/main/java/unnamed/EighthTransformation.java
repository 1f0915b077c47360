package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Workspace transition "rotate" (preference value 8).
 */
final class EighthTransformation extends CellDrawer {
    EighthTransformation() {
        super(8, "pref_key_transformation_rotate", "@string/transformation_type_rotate", R.drawable.transformation_rotate);
    }

    @Override
    public boolean applyChildTransformation(ViewGroup parent, View v, Transformation t, float offset, int pageW,
            int pageH, boolean isRtl) {
        // Cells turn about their centre, up to a quarter turn when the page is a whole width away.
        t.getMatrix().setRotate(offset * (isRtl ? -90.0f : 90.0f), v.getWidth() / 2.0f, v.getHeight() / 2.0f);
        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }
}
