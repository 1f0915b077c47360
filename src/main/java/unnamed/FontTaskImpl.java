package unnamed;

import android.content.Context;

/**
 * Loader of a font file handed in by another app (the apply-font action).
 */
public class FontTaskImpl extends TypefaceLoader {

    public FontTaskImpl(Context context, int type, String name, String fontFile) {
        super(context, type, name, fontFile);
    }
}
