package unnamed;

import android.content.Context;

/**
 * Loader of a downloaded font's .ttf file.
 */
public class TypefaceLoaderBiz extends TypefaceLoader {

    public TypefaceLoaderBiz(Context context, int type, String name, String fontFile) {
        super(context, type, name, fontFile);
    }
}
