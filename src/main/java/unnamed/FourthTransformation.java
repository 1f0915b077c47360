package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Workspace transition "fade" (preference value 3).
 */
final class FourthTransformation extends CellDrawer {
    FourthTransformation() {
        super(3, "pref_key_transformation_fade", "@string/transformation_type_fade", R.drawable.transformation_fade);
    }

    @Override
    public boolean applyChildTransformation(ViewGroup parent, View v, Transformation t, float offset, int pageW,
            int pageH, boolean isRtl) {
        // Cells fade out as their page leaves: half way gives half alpha.
        t.setAlpha(1.0f - Math.abs(offset));
        t.setTransformationType(Transformation.TYPE_ALPHA);
        return true;
    }
}
