/*
 * Applies the current theme to one widget. Widgets of empty or unknown type, or any widget while
 * the default theme is active, are left untouched. Otherwise the widget gets its type's assets, or
 * a null source when no theme or asset exists.
 */
package unnamed;

import android.content.Context;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

/**
 * 主题装饰
 *
 */
public class ThemeApplier2 {
    public static void apply(Context context, ThemeableWidget content) {
        String widgetType = content.getWidgetViewType();
        if (!WidgetType.isEmptyOrUnknown(widgetType) && !Theme.isDefault(context)) {
            Theme theme = Theme.getCurrent(context);
            ThemeAssets assets = ThemeAssets.create(context);
            if (theme != null && assets.hasAsset(widgetType)) {
                content.applyTheme(new ThemePackage(assets, widgetType));
            } else {
                content.applyTheme((ThemeSource) null);
            }
        }
    }
}
