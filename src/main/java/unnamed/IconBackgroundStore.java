package unnamed;

import android.content.Context;

/**
 * The icon background the user chose over the theme's (a name such as "default-icon_bg_none");
 * none set means the theme's own icon background is used.
 */
public class IconBackgroundStore {

    static final String PREF_ICON_BG = "pref_icon_background";

    public static void setBackground(String name, Context context) {
        if (name == null) {
            PreferenceHelper.removeDefault(context, PREF_ICON_BG);
        } else {
            PreferenceHelper.putString(context, PREF_ICON_BG, name);
        }
    }

    /** Whether a chosen background replaces the theme's. */
    public static boolean isEnabled(Context context) {
        return PreferenceHelper.getString(context, PREF_ICON_BG, null) != null;
    }
}
