/*
 * Assets for a built-in theme: hasAsset is false for every widget type and openStream returns
 * null, so ThemeApplier2 passes widgets a null theme source.
 */
package unnamed;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import java.io.InputStream;

class BuiltinThemeAssets extends ThemeAssets {
    BuiltinThemeAssets(Theme theme){

    }

    @Override
    public InputStream openStream(String type) {
        return null;
    }

    @Override
    public boolean hasAsset(String type) {
        return false;
    }
}
