package unnamed;

import android.content.Context;

import com.norbelor.launcher.component.themes.theme.model.local.PluginTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;

/**
 * The 3D scene themes (plugin themes): which launcher features they take over, and the engine
 * version their stored settings belong to.
 */
public class Theme3dHelper {

    static final String PREFS = "theme3d";
    static final String PREF_VERSION = "pref_theme3d_version";

    /**
     * True when the current theme is a 3D scene, which draws feature (1 fonts) itself, so the
     * launcher's own setting can't be applied.
     */
    public static boolean checkThemeSupport(Context context, int feature) {
        return PluginTheme.isPluginTheme(Theme.getCurrentPackage(context));
    }

    /** Engine version the stored 3D settings were written by. */
    public static int getVersionCode(Context context) {
        return PreferenceHelper.getInt(context, PREFS, PREF_VERSION, 0);
    }

    /** Drops the stored 3D settings. */
    public static void clearPrefs(Context context) {
        for (String key : PreferenceHelper.getAllKeys(context, PREFS)) {
            PreferenceHelper.remove(context, PREFS, key);
        }
    }
}
