package com.norbelor.launcher;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceHelper;

/**
 * The home screen runs a plugin theme (a 3D scene apk) through PluginManager; when the current
 * theme is a plugin whose apk is not installed, the start puts the built-in theme back and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginThemeStartTest {

    @Test
    public void missingPluginThemeFallsBackToTheBuiltinTheme() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.putString(context, Theme.PREF_CURRENT_THEME, "plugin_com.example.scene3d");

        HomeTestSupport.startLauncher();

        assertEquals("system", Theme.getCurrentPackage(context));
        assertEquals("plugin_theme_invalid", ShadowToast.getTextOfLatestToast());
    }
}
