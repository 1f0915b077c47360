package unnamed;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

/**
 * Workspace transition "random" (preference value -1): each page change draws with another of
 * the visible effects.
 */
final class TwelfthTransformation extends RandomTransformation {
    TwelfthTransformation() {
        super(-1, "pref_key_transformation_random", "@string/transformation_type_random", R.drawable.transformation_random);
    }
}
