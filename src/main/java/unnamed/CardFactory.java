package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

/**
 * Icons of the launcher's own cards and widgets: the current theme's drawable of that name, else
 * the built-in one, sized like an app icon.
 */
public class CardFactory {

    public static IconHolder getIcon(Context context, int iconKey, String themeName, int defaultResId) {
        Drawable icon = null;
        if (!Theme.isDefaultTheme(context)) {
            icon = ThemeResources.loadThemeDrawable(context, themeName, true);
        }
        if (icon == null) {
            icon = context.getResources().getDrawable(defaultResId);
        }
        return new IconHolder(IconSizeHelper.renderIcon(icon, context, false, true));
    }
}
