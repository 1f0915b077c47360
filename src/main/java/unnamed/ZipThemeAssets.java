/*
 * Theme assets backed by the theme's configuration. The constructor loads the config once and
 * keeps it only if it is a WidgetConfig. hasAsset checks a widget type against the types that
 * config lists, and openStream opens "<type>.zip" through ThemeResources.
 */
package unnamed;

import android.content.Context;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import java.io.InputStream;
import java.util.List;

class ZipThemeAssets extends ThemeAssets {
    private Context context;
    private WidgetConfig config;

    public ZipThemeAssets(Context context, Theme theme) {
        // Keeps the application context rather than the caller's.
        this.context = context.getApplicationContext();
        // Any Throwable while loading, including a null theme, leaves config null, so hasAsset is
        // false for every type.
        try {
            ThemeConfigLoader loader = new ThemeConfigLoader(context, Theme.PATH_PREFIX + theme.getPathName());
            ThemeConfigResult config = loader.load();
            if (config instanceof WidgetConfig)
                this.config = (WidgetConfig) config;
        } catch (Throwable ignored) {
        }
    }

    @Override
    public InputStream openStream(String widgetType) {
        return ThemeResources.openThemeStream(context, widgetType + ".zip" );
    }

    @Override
    public boolean hasAsset(String widgetType) {
        boolean result = false;
        if (config != null) {
            List<String> list = config.getWidgetTypes();
            if (list != null) {
                // The match is exact against the listed type names.
                result = list.contains(widgetType);
            }
        }
        return result;
    }
}
