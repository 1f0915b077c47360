/*
 * Abstract source of theme assets keyed by widget type; create chooses the implementation from the
 * current theme.
 */
package unnamed;

import android.content.Context;

import com.norbelor.launcher.component.themes.theme.model.local.BuiltinTheme;
import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import java.io.InputStream;
import java.io.Serializable;

public abstract class ThemeAssets implements Serializable {
    /**
     * 创建主题资源
     * @param context Context
     * @return 主题资源
     */
    public static final ThemeAssets create(Context context) {
        // Any other theme, including null, gets zip-backed assets; for a null theme, that
        // constructor catches the failure and keeps no config, so hasAsset is false.
        Theme theme = Theme.getCurrent(context);
        if (theme instanceof BuiltinTheme) {
            return new BuiltinThemeAssets(theme);
        } else {
            return new ZipThemeAssets(context, theme);
        }
    }

    /**
     * 是否包含指定组件类型的资源
     */
    public abstract boolean hasAsset(String widgetType);

    /**
     * 打开指定组件类型的资源输入流
     */
    public abstract InputStream openStream(String widgetType);
}
