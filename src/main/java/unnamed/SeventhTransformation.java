package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Workspace transition "wave" (preference value 7). Cells rise and fall in a wave, each column a little behind the one before.
 */
final class SeventhTransformation extends CellDrawer {
    SeventhTransformation() {
        super(7, "pref_key_transformation_wave", "@string/transformation_type_wave", R.drawable.transformation_wave);
    }

    @Override
    public boolean applyChildTransformation(ViewGroup parent, View v, Transformation t, float offset, int pageW,
            int pageH, boolean isRtl) {
        float column = pageW == 0 ? 0 : (float) v.getLeft() / pageW;
        float dy = (float) Math.sin((offset + column) * Math.PI) * v.getHeight() * 0.3f;
        t.getMatrix().setTranslate(0.0f, offset == 0 ? 0.0f : dy);
        t.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }
}
