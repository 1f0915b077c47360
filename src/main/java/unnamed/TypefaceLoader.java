package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

/**
 * Applies a font to the launcher's labels: execute() makes fontFile the current font (null for
 * the system default), kept in the preference pref_current_font_path, and the labels' typeface
 * follows it.
 */
public class TypefaceLoader {

    static final String PREF_FONT_PATH = "pref_current_font_path";
    static final String PREF_FONT_NAME = "pref_current_font_name";

    protected final Context context;
    protected final int type;
    protected final String name;
    protected final String fontFile;

    public TypefaceLoader(Context context) {
        this(context, 0, null, null);
    }

    public TypefaceLoader(Context context, int type, String name, String fontFile) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.type = type;
        this.name = name;
        this.fontFile = fontFile;
    }

    /** The loader of the system default font. */
    public static TypefaceLoader getInstance(Context context) {
        return new TypefaceLoader(context);
    }

    /** Path of the current font file, null while the default font is in use. */
    public static String getCurrentFontPath(Context context) {
        return PreferenceHelper.getString(context, PREF_FONT_PATH, null);
    }

    /** 0 while the default font is in use, 1 with a font file applied. */
    public static int getStatus(Context context) {
        return getCurrentFontPath(context) == null ? 0 : 1;
    }

    /** Makes this font the current one and gives the labels its typeface. */
    public void execute() {
        if (fontFile == null) {
            PreferenceHelper.removeDefault(context, PREF_FONT_PATH);
            PreferenceHelper.removeDefault(context, PREF_FONT_NAME);
        } else {
            PreferenceHelper.putString(context, PREF_FONT_PATH, fontFile);
            PreferenceHelper.putString(context, PREF_FONT_NAME, name);
        }
        IconSizeHelper.setTypeface(context, this);
    }

    /** Typeface of the current font; the default one when its file is gone. */
    public Typeface getTypeface() {
        String path = getCurrentFontPath(context);
        if (path != null && new File(path).isFile()) {
            try {
                return Typeface.createFromFile(path);
            } catch (RuntimeException e) {
            }
        }
        return Typeface.DEFAULT;
    }
}
