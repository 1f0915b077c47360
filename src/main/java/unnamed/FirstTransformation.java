package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Workspace transition "classic" (preference value 0).
 */
final class FirstTransformation extends CellDrawer {
    FirstTransformation() {
        super(0, "pref_key_transformation_classic", "@string/transformation_type_classic", R.drawable.transformation_classic);
    }

    @Override
    public boolean applyChildTransformation(ViewGroup parent, View v, Transformation t, float offset, int pageW,
            int pageH, boolean isRtl) {
        return false;
    }
}
