package unnamed;

import android.content.Context;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

/**
 * Matches an online theme the user already has: a local theme stands under its id.
 */
public class LocalThemeFilter {
    public boolean matches(Context context, String themeId) {
        return themeId != null && Theme.find(context, themeId) != null;
    }
}
