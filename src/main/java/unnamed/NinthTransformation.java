package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Workspace transition "shrink" (preference value 9). Cells shrink about their centres as their page moves away.
 */
final class NinthTransformation extends CellDrawer {
    NinthTransformation() {
        super(9, "pref_key_transformation_shrink", "@string/transformation_type_shrink", R.drawable.transformation_shrink);
    }

    @Override
    public boolean applyChildTransformation(ViewGroup parent, View v, Transformation t, float offset, int pageW,
            int pageH, boolean isRtl) {
        float scale = 1.0f - 0.5f * Math.abs(offset);
        t.getMatrix().setScale(scale, scale, v.getWidth() / 2.0f, v.getHeight() / 2.0f);
        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }
}
