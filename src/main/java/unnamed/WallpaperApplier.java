package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Remembers the wallpaper in use before a new one is applied, so the theme popup can put it back.
 */
public class WallpaperApplier {

    static final String PREF_PREVIOUS_KEY = "pref_previous_wallpaper_key";

    /** Called before a wallpaper is applied: the current one becomes the previous one. */
    public static void prepare(Context context) {
        PreferenceHelper.putString(context, PREF_PREVIOUS_KEY, WallpaperHelper.getCurrentKey(context));
    }

    public static boolean hasNoPrevious(Context context) {
        return TextUtils.isEmpty(PreferenceHelper.getString(context, PREF_PREVIOUS_KEY, ""));
    }

    /** Applies the previous wallpaper again; false when there is none or it can't be set. */
    public static boolean restorePrevious(Context context) {
        String previous = PreferenceHelper.getString(context, PREF_PREVIOUS_KEY, "");
        return !TextUtils.isEmpty(previous) && WallpaperHelper2.applyWallpaper(context, previous);
    }
}
