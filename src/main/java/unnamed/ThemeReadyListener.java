/*
 * Callback interface, told of a Theme once that theme has been loaded.
 */
package unnamed;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

public interface ThemeReadyListener
{
	void onThemeLoaded(Theme theme);
}
