package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Workspace transition "stack" (preference value 5). A page leaving to the left stays in place and shrinks, so the next one slides over it.
 */
final class SixthTransformation extends CellDrawer {
    SixthTransformation() {
        super(5, "pref_key_transformation_stack", "@string/transformation_type_stack", R.drawable.transformation_stack);
    }

    @Override
    public boolean applyChildTransformation(ViewGroup parent, View v, Transformation t, float offset, int pageW,
            int pageH, boolean isRtl) {
        if (offset <= 0) {
            return false;
        }
        float scale = 1.0f - 0.4f * offset;
        // Cancels the scroll, then shrinks the cell towards the page centre.
        t.getMatrix().setScale(scale, scale, pageW / 2.0f - v.getLeft(), pageH / 2.0f - v.getTop());
        t.getMatrix().preTranslate(pageW * offset, 0.0f);
        t.setAlpha(1.0f - offset);
        t.setTransformationType(Transformation.TYPE_BOTH);
        return true;
    }
}
