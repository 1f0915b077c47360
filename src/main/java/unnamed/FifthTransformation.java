package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Workspace transition "zoom" (preference value 4).
 */
final class FifthTransformation extends CellDrawer {
    FifthTransformation() {
        super(4, "pref_key_transformation_zoom", "@string/transformation_type_zoom", R.drawable.transformation_zoom);
    }

    @Override
    public boolean applyChildTransformation(ViewGroup parent, View v, Transformation t, float offset, int pageW,
            int pageH, boolean isRtl) {
        // Cells shrink toward their own centre as their page leaves, down to half size.
        float scale = 1.0f - Math.abs(offset) / 2.0f;
        t.getMatrix().setScale(scale, scale, v.getWidth() / 2.0f, v.getHeight() / 2.0f);
        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }
}
